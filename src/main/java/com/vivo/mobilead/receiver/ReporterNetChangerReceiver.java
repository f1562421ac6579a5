/*
 * Listens for network-change broadcasts. The first time PrivacyHelper reports a non-zero
 * connection type, it unregisters the report network listener from ReportManager and asks
 * ReportManager to retry pending reports.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.VADLog;

import obf.strings.runtime.codec.impl.StringCipher;
import obf.strings.runtime.codec.impl.StringDecoder;

/**
 * 网络变化且有连接时,立刻重试之前的上报
 */
public class ReporterNetChangerReceiver extends BroadcastReceiver {

    private static final String TAG = null;
    /**
     * Set once a retry has been started; later broadcasts delivered to this instance are only
     * logged and ignored, so each receiver instance triggers the retry at most once.
     */
    private boolean mHasDeal = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        VADLog.i(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 81));
        if (mHasDeal) {
            VADLog.w(StringDecoder.decode(new byte[]{}, 87), StringCipher.decryptString(new byte[]{}, 179));
            return;
        }
        int remoteType = PrivacyHelper.from().getVivoConnectType();
        if (remoteType != 0) {
            VADLog.i(StringDecoder.decode(new byte[]{}, 170), StringCipher.decryptString(new byte[]{}, 79));
            mHasDeal = true;
            ReportManager.getInstance().unRegisterReporterNetworkChangeListener();
            ReportManager.getInstance().beginToRetryReporter();
        }
    }
}
