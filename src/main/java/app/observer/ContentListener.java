package app.observer;

/**
 * Told by ContentChangeObserver that an id the identity provider holds has changed.
 */
public interface ContentListener {

    void notifyChanged(int type, String key);
}
