/*
 * Receiving end of payment and recharge results. Both calls share one parcel layout: an id, a
 * success flag written as an int, and three strings. onTransact reads them all once and then picks
 * payResult for the first call number or rechargeResult for the second.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The results of payments and recharges, sent by the game-center service. */
public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String transNo, boolean success, String ret, String data1, String data2) throws RemoteException;

    void rechargeResult(String merOrderId, boolean success, String ret, String data1, String data2) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the first two call numbers are handled; anything else goes to Binder's default
            // handling.
            if (code != FIRST_CALL_TRANSACTION && code != FIRST_CALL_TRANSACTION + 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The first string is the transaction number for a payment or the merchant order id
            // for a recharge; both are read from the same position.
            String id = data.readString();
            // Any non-zero int counts as success.
            boolean success = data.readInt() != 0;
            String ret = data.readString();
            String data1 = data.readString();
            String data2 = data.readString();
            // Dispatch happens after every field is read, so both branches consume the parcel
            // identically.
            if (code == FIRST_CALL_TRANSACTION) {
                payResult(id, success, ret, data1, data2);
            } else {
                rechargeResult(id, success, ret, data1, data2);
            }
            reply.writeNoException();
            return true;
        }
    }
}
