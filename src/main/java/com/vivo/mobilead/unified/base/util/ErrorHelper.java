/*
 * Hands an ad error to the failure callback of one of four ad kinds' listeners by posting the call
 * through WorkerThread.runOnUiThread, so the listener runs later, not inside the helper call. The
 * four methods differ only in listener type.
 */
package com.vivo.mobilead.unified.base.util;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

/** Tells a media's listener of an error on the UI thread. */
public class ErrorHelper {
    public static void interstitialError(final UnifiedVivoInterstitialAdListener listener, final VivoAdError error) {
        // A null listener skips the post entirely; the error itself is passed on as given, null
        // included.
        if (listener == null) {
            return;
        }
        WorkerThread.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Listener and error are captured as final locals, so the posted task reports the
                // references held at call time even if the caller's variables change afterwards.
                listener.onAdFailed(error);
            }
        });
    }

    public static void floaticonError(final UnifiedVivoFloatIconAdListener listener, final VivoAdError error) {
        if (listener == null) {
            return;
        }
        WorkerThread.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                listener.onAdFailed(error);
            }
        });
    }

    public static void exitFloatError(final UnifiedVivoExitAdListener listener, final VivoAdError error) {
        if (listener == null) {
            return;
        }
        WorkerThread.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                listener.onAdFailed(error);
            }
        });
    }

    public static void rewardVideoError(final UnifiedVivoRewardVideoAdListener listener, final VivoAdError error) {
        if (listener == null) {
            return;
        }
        WorkerThread.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                listener.onAdFailed(error);
            }
        });
    }
}
