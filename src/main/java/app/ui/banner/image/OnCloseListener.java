/*
 * Callback an overlay runs during its close teardown, before its slot closes.
 */
package app.ui.banner.image;

public interface OnCloseListener {
    void onClose();
}
