/*
 * Handles a tap on the update prompt's action button by branching on the action code of
 * outer.progressBar. Code 0 goes straight to reshowing the prompt, code 1 tries this app's store
 * page, code 2 tries opening the stored URL, and any other code does nothing. If the launch for
 * code 1 or 2 fails, control falls through to updateChecker.showDialogWithActions, so the prompt
 * comes back.
 */
package app.prompt.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adtracking.helper.DeviceInfo2;

import app.config.asset.Logger;
import app.config.asset.PrefsHelper;
import app.display.cutout.util.EncryptedStrings;
import app.crypto.strings.StringDecoder;

// Обработчик клика на кнопку с действием
public class ActionClickListener2 implements View.OnClickListener {
    public final UpdateDialogRunnable outer;
    /**
     * Both button views and the progress widget are passed unchanged to showDialogWithActions, so
     * the rebuilt prompt reuses them.
     */
    public final TextView newButtonView;
    public final TextView oldButtonView;
    public final ProgressBar progressBar;
    public final int position;

    public ActionClickListener2(UpdateDialogRunnable outer, TextView newButtonView, TextView oldButtonView, ProgressBar progressBar, int position) {
        this.outer = outer;
        this.newButtonView = newButtonView;
        this.oldButtonView = oldButtonView;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String hash = outer.progressBar.getUrl();
        // This is read before branching so it is ready for the fallback path, and a missing entry
        // gives an empty string.
        String dialogHash = PrefsHelper.getString(StringDecoder.decryptBytes(new byte[]{}, 112), hash, "");

        if (outer.progressBar.getAction() != 0) {
            if (outer.progressBar.getAction() == 1) {
                Logger.log(StringDecoder.decryptBytes(new byte[]{}, 67), EncryptedStrings.decryptString(new byte[]{}, 119));
                String packageName = outer.activity.getPackageName();
                // DeviceInfo2 is initialised with the activity just before launchStoreLink, which
                // takes only the package name.
                DeviceInfo2.init(outer.activity);
                if (DeviceInfo2.launchStoreLink(packageName)) {
                    return;
                }
            } else {
                // Неизвестное действие — ничего не делаем
                if (outer.progressBar.getAction() != 2) {
                    return;
                }
                Logger.log(StringDecoder.decryptBytes(new byte[]{}, 235), StringDecoder.decryptBytes(new byte[]{}, 106));
                if (DeviceInfo2.openUri(outer.progressBar.getUrl())) {
                    return;
                }
            }
        }

        outer.updateChecker.showDialogWithActions(outer.activity, dialogHash, outer.progressBar, newButtonView, oldButtonView, progressBar, position);
    }
}
