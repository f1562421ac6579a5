/*
 * Handles the cancel button: it reports an event carrying appCode, stops any scheduled work for
 * this prompt, and closes the dialog.
 */
package app.prompt.dialog;

import android.app.Dialog;
import android.view.View;

import com.eventtrack.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.crypto.strings.StringDecoder;

// Обработчик клика на кнопку отмены
public class DismissClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable outer;
    public final int appCode;
    public final Dialog dialog;

    public DismissClickListener(UpdateDialogRunnable outer, int appCode, Dialog dialog) {
        this.outer = outer;
        this.appCode = appCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        String eventName;

        // The report flag picks both the event name and the parameter key, and the value is
        // appCode in either case.
        if (outer.progressBar.isReportEnabled()) {
            eventName = StringDecoder.decryptBytes(new byte[]{}, 12);
            params.put(StringDecoder.decryptBytes(new byte[]{}, 3), appCode);
        } else {
            eventName = EncryptedStrings.decryptString(new byte[]{}, 200);
            params.put(StringDecoder.decryptBytes(new byte[]{}, 222), appCode);
        }
        EventTracker.trackEvent(eventName, params);

        // The scheduler can be null, and then cancellation is skipped; tasks are matched by the
        // URL used as their tag.
        if (outer.updateChecker.taskScheduler != null) {
            outer.updateChecker.taskScheduler.cancelByTag(outer.progressBar.getUrl());
        }

        dialog.dismiss();
    }
}
