package com.qq.e.ads.nativ;

import android.content.Context;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a native ad loader that loads nothing. */
public class NativeUnifiedAD {
    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
    }

    /** A bidding load: the winning bid's payload. */
    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String payload) {
    }

    public void loadData(int count) {
    }
}
