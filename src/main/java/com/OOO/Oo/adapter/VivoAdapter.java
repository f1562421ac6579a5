package com.OOO.Oo.adapter;

import android.app.Activity;

import ad.core.vivo.controller.VivoAdController;
import app.ads.control.AdSlot2;
import app.ads.sdk.control.LegacyEntry;
import app.ads.sdk.util.BannerAgent;
import app.ads.sdk.util.InitAgent;
import app.ads.sdk.util.InterstitialAgent;
import app.ads.sdk.util.MsgAgent;
import app.ads.sdk.util.RewardVideoAgent;
import app.ads.sdk.util.SplashAgent;

/**
 * The vivo platform adapter: the platform adapter's agents, over the vivo ad controller; and the two rates that the
 * remote switch reporter sends.
 */
public class VivoAdapter extends LegacyEntry {

    public static int x5_rate;
    public static int x6_rate;

    public VivoAdapter() {
        baseInitAgent = new InitAgent();
        baseBannerAgent = new BannerAgent();
        baseIntersitialAgent = new InterstitialAgent();
        baseSplashAgent = new SplashAgent();
        baseRewardVideoAgent = new RewardVideoAgent();
        baseMsgAgent = new MsgAgent();
    }

    @Override
    public String getName() {
        return VivoAdapter.class.getSimpleName();
    }

    /** Loads the slot's ad again unless it is ready. */
    @Override
    public void checkAD(AdSlot2 slot) {
        if (slot.getStatus() != AdSlot2.STATUS_READY) {
            loadAD(slot);
        }
    }

    @Override
    public boolean init(Activity activity) {
        return VivoAdController.getInstance().init();
    }
}
