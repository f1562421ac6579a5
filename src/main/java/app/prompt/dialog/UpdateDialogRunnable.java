/*
 * Builds and shows a non-cancelable update prompt whose buttons each get a listener holding this
 * runnable and the views it changes. UpdateChecker downloads the update's url on its own thread
 * into update.apk in the cache directory, and sends percent progress to the notification, the bar
 * and, when given, a text. When the download ends, the UI thread re-enables any passed buttons,
 * then opens the file or cancels the notification. TaskScheduler keeps one thread per url, so
 * starting the same url again interrupts the earlier download.
 */
package app.prompt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zf.mrzl.vivo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.config.asset.FileOpener;
import app.notify.NotificationHelper;
import app.update.version.VersionGate;

/**
 * Shows the prompt for an app update (progressBar: the update): update in the background (the prompt closes),
 * update with the progress in the prompt, later, or leave the app. An update is taken from the app store
 * (action 1), from its page (action 2), or downloaded here (action 0, or when the other way fails) and opened
 * when done. Nothing in the tree checks for updates: its server is not there.
 */
public class UpdateDialogRunnable implements Runnable {

    public final Activity activity;
    public final Update progressBar;
    public final UpdateChecker updateChecker;
    /**
     * Passed unchanged to the confirm and alternate-action listeners.
     */
    public final int index;

    public UpdateDialogRunnable(Activity activity, Update update, UpdateChecker updateChecker, int index) {
        this.activity = activity;
        this.progressBar = update;
        this.updateChecker = updateChecker;
        this.index = index;
    }

    @Override
    public void run() {
        // Narrowed to int for the later and exit listeners, which take the installed version code.
        int appCode = (int) VersionGate.getVersionCode(activity);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.update_prompt);
        // Back presses and outside taps do not close the prompt; it closes only through code such
        // as its listeners.
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.upd_text);
        ProgressBar bar = dialog.findViewById(R.id.upd_bar);
        TextView here = dialog.findViewById(R.id.upd_new);
        TextView later = dialog.findViewById(R.id.upd_later);
        dialog.findViewById(R.id.upd_ok).setOnClickListener(new ConfirmClickListener(this, dialog, text, bar, index));
        here.setOnClickListener(new ActionClickListener2(this, here, later, bar, index));
        later.setOnClickListener(new DismissClickListener(this, appCode, dialog));
        dialog.findViewById(R.id.upd_exit).setOnClickListener(new ExitClickListener(this, appCode));
        dialog.show();
    }

    /** An update: where it is, how it is taken (0: download, 1: app store, 2: its page), and its report mode. */
    public static class Update {
        public final String url;
        public final int action;
        public final boolean reportEnabled;

        public Update(String url, int action, boolean reportEnabled) {
            this.url = url;
            this.action = action;
            this.reportEnabled = reportEnabled;
        }

        public String getUrl() {
            return url;
        }

        public int getAction() {
            return action;
        }

        public boolean isReportEnabled() {
            return reportEnabled;
        }
    }

    /** Downloads updates, one task per url, with their progress in a notification and in the prompt. */
    public static class UpdateChecker {
        public final TaskScheduler taskScheduler = new TaskScheduler();

        /** Shows the prompt for the update again. */
        public void refresh(Activity activity, Update update, int index) {
            // Posts a new runnable to the UI thread, so this can be called from any thread; it
            // reuses this checker, so its TaskScheduler and running downloads carry over.
            activity.runOnUiThread(new UpdateDialogRunnable(activity, update, this, index));
        }

        /**
         * Progress shows as a percent in text; no buttons are passed, so the end of the download
         * re-enables nothing.
         */
        public void showDialog(Activity activity, String saved, Update update, TextView text, ProgressBar bar, int position) {
            download(activity, update, text, bar, null, null);
        }

        /** Downloads with the prompt open: its two buttons are off until the download ends. */
        public void showDialogWithActions(Activity activity, String saved, Update update, TextView newButton,
                                          TextView oldButton, ProgressBar bar, int position) {
            // Both stay disabled until the download ends and are re-enabled on the UI thread
            // whether it succeeded or failed.
            newButton.setEnabled(false);
            oldButton.setEnabled(false);
            // A null text means only the bar shows progress here.
            download(activity, update, null, bar, newButton, oldButton);
        }

        private void download(final Activity activity, Update update, final TextView text, final ProgressBar bar,
                              final TextView... buttons) {
            final String url = update.getUrl();
            final NotificationHelper notes = NotificationHelper.getInstance(activity);
            // The notification keyed by the url exists before the thread starts, so
            // updateProgress, onDownloadComplete and cancelByKey find it under the same key.
            notes.showNotification(url, "", url, 0, 2);
            taskScheduler.start(url, new Runnable() {
                @Override
                public void run() {
                    // Fixed name in the cache directory, so each download overwrites the previous
                    // file.
                    File file = new File(activity.getCacheDir(), "update.apk");
                    boolean done = false;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // getContentLength gives -1 when the server sends no length; progress then
                        // stays at 0 below.
                        long length = connection.getContentLength();
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            long read = 0;
                            // Ends at end of stream or when the thread is interrupted, as
                            // cancelByTag does when the same url is started again.
                            for (int n; (n = in.read(buffer)) != -1 && !Thread.currentThread().isInterrupted(); ) {
                                out.write(buffer, 0, n);
                                read += n;
                                // Example: 4,096,000 of 8,192,000 bytes read gives 50; read is a
                                // long, so read * 100 does not overflow before the division.
                                show(activity, notes, url, text, bar, length > 0 ? (int) (read * 100 / length) : 0);
                            }
                            // An interrupted download counts as failed even though part of the
                            // file was written.
                            done = !Thread.currentThread().isInterrupted();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final File result = done ? file : null;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // From showDialog the varargs array holds two nulls, which the check
                            // skips.
                            for (TextView button : buttons) {
                                if (button != null) button.setEnabled(true);
                            }
                            if (result != null) {
                                notes.onDownloadComplete(result, url);
                                FileOpener.openFile(activity, result);
                            } else {
                                notes.cancelByKey(url);
                            }
                        }
                    });
                }
            });
        }

        private void show(Activity activity, final NotificationHelper notes, final String url, final TextView text,
                          final ProgressBar bar, final int percent) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notes.updateProgress(percent, url);
                    // bar is used without a null check, unlike text, so callers must pass one.
                    bar.setProgress(percent);
                    if (text != null) text.setText(percent + "%");
                }
            });
        }
    }

    /** The running downloads by tag (their url). */
    public static class TaskScheduler {
        /**
         * Read and changed only inside the synchronized methods, under this object's lock.
         */
        private final Map<String, Thread> tasks = new HashMap<>();

        public synchronized void start(String tag, Runnable task) {
            // The old thread is only interrupted, not waited for, so it may still finish its
            // current buffer while the new one starts.
            cancelByTag(tag);
            Thread thread = new Thread(task);
            tasks.put(tag, thread);
            thread.start();
        }

        public synchronized void cancelByTag(String tag) {
            Thread thread = tasks.remove(tag);
            // Interrupting only sets the flag the download loop checks between reads.
            if (thread != null) thread.interrupt();
        }
    }
}
