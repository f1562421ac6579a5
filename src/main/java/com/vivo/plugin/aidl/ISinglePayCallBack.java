/*
 * Receiving end of a single payment result. It accepts only the first call number and unpacks an
 * id, a success flag written as an int, and three strings, then calls the subclass's payResult.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The result of a single payment, sent by the game-center service. */
public interface ISinglePayCallBack extends IInterface {
    void payResult(String transNo, boolean success, String ret, String data1, String data2) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Arguments are evaluated left to right, which fixes the read order: id, flag
            // (non-zero means true), ret, data1, data2.
            payResult(data.readString(), data.readInt() != 0, data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            return true;
        }
    }
}
