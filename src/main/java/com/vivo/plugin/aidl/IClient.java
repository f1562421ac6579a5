/*
 * Receiving end of a single callback, doCommandCallback, that another process calls with a command
 * number and a data string. onTransact accepts only the first call number and passes everything
 * else to Binder's default handling.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The game's end of the game-center service: the commands the service sends back. */
public interface IClient extends IInterface {
    void doCommandCallback(int command, String data) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only FIRST_CALL_TRANSACTION is handled here; any other code, including system ones,
            // falls through to the superclass.
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The int is read before the string, so the sender must write the command number first
            // and then the data.
            doCommandCallback(data.readInt(), data.readString());
            reply.writeNoException();
            return true;
        }
    }
}
