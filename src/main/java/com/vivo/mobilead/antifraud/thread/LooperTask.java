/*
 * Base for work that runs either on one of LooperManager's loopers or on the calling thread. start
 * reads the settings fixed at construction. A posted task goes to LooperManager.postTask with the
 * looper id, front flag, delay and timer flag; any other task runs at once inside start.
 */
package com.vivo.mobilead.antifraud.thread;

/** A task posted to one of LooperManager's loopers when started, or run at once when not posted. */
public abstract class LooperTask implements Runnable {

    private final boolean posted;
    private final int looperId;
    private final boolean front;
    private final long delayMillis;
    private final boolean timer;

    /**
     * Defaults for a simple post: not at the front, no delay, not a timer.
     */
    public LooperTask(boolean posted, int looperId) {
        this(posted, looperId, false, 0L, false);
    }

    public LooperTask(boolean posted, int looperId, boolean front, long delayMillis, boolean timer) {
        this.posted = posted;
        this.looperId = looperId;
        this.front = front;
        this.delayMillis = delayMillis;
        this.timer = timer;
    }

    public final void start() {
        if (posted) {
            LooperManager.getInstance().postTask(this, looperId, front, delayMillis, timer);
        } else {
            // Runs synchronously on the caller's thread, so exceptions from run reach start's
            // caller.
            run();
        }
    }
}
