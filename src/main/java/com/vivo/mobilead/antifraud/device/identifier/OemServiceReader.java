/*
 * Reads an id from a device maker's id service by binding to it. getIdentifier builds an intent
 * from two strings taken from EncryptedStrings and binds to that service. It then blocks until
 * onServiceConnected drops the binder into a one-slot queue, asks the service through one of two
 * AIDL interfaces, and unbinds. The constructor flag picks the interface. A refused bind or any
 * exception yields an empty string.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.mobilead.id.third.aidl.aidl.OpenDeviceIdentifierService;
import com.vivo.mobilead.id.third.aidl.deviceidservice.IDeviceIdService;

import java.util.concurrent.LinkedBlockingQueue;

import app.display.cutout.util.EncryptedStrings;

/**
 * A maker's id service reached by binding, asked through one of the two OEM AIDL interfaces of id.third.aidl.
 * The service's action and package are hidden like the makers' names that pick the subclass.
 */
abstract class OemServiceReader extends IdReader implements ServiceConnection {

    private final Context context;
    private final boolean openIdService;
    /**
     * Capacity one: the connection callback hands over a single binder. take waits with no
     * timeout, so getIdentifier must not run on the thread that delivers ServiceConnection
     * callbacks (the main thread).
     */
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    OemServiceReader(Context context, boolean openIdService) {
        this.context = context;
        this.openIdService = openIdService;
    }

    @Override
    public final String getIdentifier() {
        Intent intent = new Intent(EncryptedStrings.decryptString(new byte[]{}, 0));
        intent.setPackage(EncryptedStrings.decryptString(new byte[]{}, 1));
        try {
            // bindService returning false means no connection will come, so the method returns
            // before it would wait on the queue.
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            try {
                IBinder binder = binders.take();
                return openIdService ? OpenDeviceIdentifierService.Stub.asInterface(binder).getOaid()
                        : IDeviceIdService.Stub.asInterface(binder).getOAID();
            } finally {
                // Unbinding in finally releases the connection whether the AIDL call returns or
                // throws.
                context.unbindService(this);
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // offer rather than put: when the slot is already full, a second connection is dropped
        // instead of blocking the callback thread.
        binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
