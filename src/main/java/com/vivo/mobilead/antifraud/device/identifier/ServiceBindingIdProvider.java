/*
 * Binds to a service named by an explicit intent that carries the caller's package name. It waits
 * for the connection callback to hand over the binder through a one-slot queue, then makes one raw
 * binder transaction and reads a string reply. The callback is the queue's only producer and
 * getIdentifier its only consumer, and every failure path ends in an empty string.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public final class ServiceBindingIdProvider extends IdReader {

    private ServiceConnection serviceConnection;
    private final Context context;
    /**
     * With a capacity of one, the callback's put blocks while an earlier binder is still waiting
     * to be taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public ServiceBindingIdProvider(Context context) {
        this.context = context;
        this.serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName,
                                                 IBinder iBinder) {
                try {
                    binderQueue.put(iBinder);
                } catch (InterruptedException e) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {

            }
        };
    }

    @Override
    public final String getIdentifier() {
        Intent intent = new Intent();
        intent.setClassName(EncryptedStrings.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 205));
        intent.setAction(EncryptedStrings.decode(new byte[]{}, 180));
        intent.putExtra(EncryptedStrings.decode(new byte[]{}, 0), context.getPackageName());

        // BIND_AUTO_CREATE starts the service if needed. When bindService returns false no
        // callback will come, so the method returns the empty result at once instead of waiting on
        // the queue.
        if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // Blocks until onServiceConnected hands over the binder
                IBinder binder = binderQueue.take();
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 50));
                    // Transaction code 3 with flags 0 is a synchronous call. readException must
                    // consume the reply's exception header, rethrowing any error from the remote
                    // side, before the string can be read.
                    binder.transact(3, parcel, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } catch (Throwable e) {
                    parcel.recycle();
                    reply.recycle();
                    context.unbindService(serviceConnection);
                    return "";
                }
                parcel.recycle();
                reply.recycle();
                return id;
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
