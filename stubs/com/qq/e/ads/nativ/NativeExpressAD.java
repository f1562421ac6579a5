package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): an express ad loader that loads nothing. */
public class NativeExpressAD {
    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
    }

    /** A bidding load: the winning bid's payload. */
    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener, String payload) {
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void loadAD(int count) {
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError adError);
    }
}
