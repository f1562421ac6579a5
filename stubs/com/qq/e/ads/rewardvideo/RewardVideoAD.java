package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a reward video that loads nothing. */
public class RewardVideoAD {
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
    }

    /** A bidding load: the winning bid's payload. */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String payload) {
    }

    public void loadAD() {
    }

    public boolean hasShown() {
        return false;
    }

    /** When the loaded ad expires (elapsed realtime, ms); none is loaded. */
    public long getExpireTimestamp() {
        return 0;
    }

    public void showAD(Activity activity) {
    }
}
