/*
 * Receiving end of three account events sent by another process. onTransact maps the incoming call
 * number, counted from FIRST_CALL_TRANSACTION, to updateCancel (0), loginCancel (1) or loginResult
 * (2). It checks the interface token, calls the subclass's implementation, and then marks the
 * reply as exception-free.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The account events of the game-center service's legacy registration. */
public interface IAccountCallBack extends IInterface {
    void updateCancel() throws RemoteException;

    void loginCancel() throws RemoteException;

    void loginResult(String openId, String token, String userName) throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Subtracting the base gives the call index, so the sender's call numbers must follow
            // this order.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    data.enforceInterface(DESCRIPTOR);
                    updateCancel();
                    break;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    loginCancel();
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates the arguments left to right, so the three strings are read in
                    // parcel order as openId, token and userName.
                    loginResult(data.readString(), data.readString(), data.readString());
                    break;
                default:
                    // Unknown codes go to Binder's default handling, which also answers standard
                    // system transactions.
                    return super.onTransact(code, data, reply, flags);
            }
            // Writing no exception lets a caller that checks the reply with readException return
            // normally.
            reply.writeNoException();
            return true;
        }
    }
}
