package app.toast.helper;

import android.content.Context;
import android.content.Intent;

import com.quatetia.settings.ui.DebugSettingsActivity;

/**
 * The hidden debug trigger (three taps on the splash view): opens the debug panel.
 */
public final class ToastHelper {

    public static void show(Context context) {
        context.startActivity(new Intent(context, DebugSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
