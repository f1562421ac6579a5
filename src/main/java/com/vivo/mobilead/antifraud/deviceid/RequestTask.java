package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/** Hands the device id to the callback (run on its own thread by DeviceIdManager.requestDeviceId). */
final class RequestTask implements Runnable {

    private final DeviceIdManager manager;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    RequestTask(DeviceIdManager manager, boolean sync, VivoAntiFraud.IDeviceIdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onResult(manager.getDeviceId());
        }
    }
}
