package com.vivo.mobilead.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets through one click a second, dropping the clicks that come quicker. */
public abstract class ThresholdClickListener implements View.OnClickListener {
    private static final long THRESHOLD = 1000;
    private long mLastClick = -THRESHOLD;

    public abstract void onThreadholdClick(View view);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClick >= THRESHOLD) {
            mLastClick = now;
            onThreadholdClick(v);
        }
    }
}
