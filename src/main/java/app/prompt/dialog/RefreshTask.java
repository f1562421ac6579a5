/*
 * Each run calls updateChecker.refresh with the outer runnable's activity, progressBar and index.
 */
package app.prompt.dialog;

public class RefreshTask implements Runnable {
        public final UpdateDialogRunnable outer;

        public RefreshTask(UpdateDialogRunnable outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            outer.updateChecker.refresh(outer.activity, outer.progressBar, outer.index);
        }
    }
