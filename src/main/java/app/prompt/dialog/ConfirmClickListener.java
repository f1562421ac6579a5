/*
 * Handles the confirm button: it dismisses the dialog first, then branches on the action code of
 * outer.progressBar the same way as the action listener, trying the store page for code 1 or the
 * stored URL for code 2. A failed launch, or code 0, reopens the prompt through
 * updateChecker.showDialog with a single text view, and any other code stops after the dismissal.
 */
package app.prompt.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adtracking.helper.DeviceInfo2;

import app.config.asset.Logger;
import app.config.asset.PrefsHelper;
import app.display.cutout.util.EncryptedStrings;
import app.crypto.strings.StringDecoder;

// Обработчик клика на кнопку с действием
public class ConfirmClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable outer;
    public final Dialog dialog;
    public final TextView textView;
    public final ProgressBar progressBar;
    public final int position;

    public ConfirmClickListener(UpdateDialogRunnable outer, Dialog dialog, TextView textView, ProgressBar progressBar, int position) {
        this.outer = outer;
        this.dialog = dialog;
        this.textView = textView;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The dismissal comes before any branch, so even the early return for an unknown action
        // leaves no dialog on screen.
        dialog.dismiss();

        String hash = outer.progressBar.getUrl();
        String dialogHash = PrefsHelper.getString(EncryptedStrings.decryptString(new byte[]{}, 42), hash, "");

        if (outer.progressBar.getAction() != 0) {
            if (outer.progressBar.getAction() == 1) {
                Logger.log(StringDecoder.decryptBytes(new byte[]{}, 13), EncryptedStrings.decryptString(new byte[]{}, 74));
                DeviceInfo2.init(outer.activity);
                if (DeviceInfo2.launchStoreLink(outer.activity.getPackageName())) {
                    return;
                }
            } else {
                // Неизвестное действие — ничего не делаем
                if (outer.progressBar.getAction() != 2) {
                    return;
                }
                Logger.log(EncryptedStrings.decryptString(new byte[]{}, 229), StringDecoder.decryptBytes(new byte[]{}, 7));
                // openUri gets the same URL that served as the preference key above; if it returns
                // false, showDialog receives that key's saved value.
                if (DeviceInfo2.openUri(outer.progressBar.getUrl())) {
                    return;
                }
            }
        }
        
        outer.updateChecker.showDialog(outer.activity, dialogHash, outer.progressBar, textView, progressBar, position);
    }
}
