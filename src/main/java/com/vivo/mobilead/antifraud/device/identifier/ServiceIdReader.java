package com.vivo.mobilead.antifraud.device.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public final class ServiceIdReader extends IdReader {
    private Context context;
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceIdReader(Context context) {
        this.context = context;
    }

    @Override
    public String getIdentifier() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.pageUrl(new byte[]{}, 177));
        intent.setComponent(new ComponentName(EncryptedStrings.decryptString(new byte[]{}, 222), EncryptedStrings.decryptString(new byte[]{}, 239)));
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            String allId = "";
            try {
                IBinder iBinder = binderQueue.take();

                Parcel obtain = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    obtain.writeInterfaceToken(StringDecoder.pageUrl(new byte[]{}, 4));
                    iBinder.transact(3, obtain, reply, 0);
                    reply.readException();
                    allId = reply.readString();
                    context.unbindService(connection);
                } catch (Throwable ignored) {
                }
                obtain.recycle();
                reply.recycle();
            } catch (Exception e) {
            }
            return allId;
        }
        return "";
    }
}
