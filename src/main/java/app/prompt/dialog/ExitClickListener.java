/*
 * Handles the exit button: it records an event with appCode, cancels scheduled work tagged with
 * the prompt's URL, then closes the activity and ends the process.
 */
package app.prompt.dialog;

import android.view.View;

import com.eventtrack.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.crypto.strings.StringDecoder;

// Обработчик клика на кнопку выхода
public class ExitClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable outer;
    public final int appCode;

    public ExitClickListener(UpdateDialogRunnable outer, int appCode) {
        this.outer = outer;
        this.appCode = appCode;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> eventParams = new HashMap<>();
        String eventName;
        // As in the cancel handler, the report flag selects both the event name and the parameter
        // key.
        if (outer.progressBar.isReportEnabled()) {
            eventName = EncryptedStrings.decryptString(new byte[]{}, 177);
            eventParams.put(EncryptedStrings.decryptString(new byte[]{}, 3), appCode);
        } else {
            eventName = StringDecoder.decryptBytes(new byte[]{}, 27);
            eventParams.put(StringDecoder.decryptBytes(new byte[]{}, 159), appCode);
        }
        EventTracker.trackEvent(eventName, eventParams);

        if (outer.updateChecker.taskScheduler != null) {
            outer.updateChecker.taskScheduler.cancelByTag(outer.progressBar.getUrl());
        }

        // finish closes the activity first, then System.exit(0) ends the whole process, including
        // any other activities and threads.
        outer.activity.finish();
        System.exit(0);
    }
}
