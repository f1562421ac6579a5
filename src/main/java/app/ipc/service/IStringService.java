/*
 * Defines a Binder interface with one call, query, that sends three strings to a service and gets
 * one string back. asInterface returns the local implementation when the binder lives in the same
 * process, and otherwise wraps it in Proxy, which marshals the arguments into a Parcel and
 * performs a synchronous transaction.
 */
package app.ipc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.display.cutout.util.EncryptedStrings;

public interface IStringService extends IInterface {

    String query(String key, String expectedSig, String encryptedData) throws RemoteException;

    abstract class Stub extends Binder implements IStringService {
        public static IStringService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A null result here means the binder belongs to another process, so calls must go
            // through Proxy.
            IInterface iface = binder.queryLocalInterface(EncryptedStrings.decryptString(new byte[]{}, 220));
            if (iface != null && iface instanceof IStringService) {
                return (IStringService) iface;
            }
            return new Proxy(binder);
        }

        public static class Proxy implements IStringService {
            public IBinder mRemote;

            public Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String query(String key, String expectedSig, String encryptedData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = EncryptedStrings.decryptString(new byte[]{}, 199);
                String _result;
                try {
                    // The receiving side must read the token and the three strings in this same
                    // order, or the arguments are misread.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(key);
                    data.writeString(expectedSig);
                    data.writeString(encryptedData);
                    // Flags of 0 make this a blocking two-way call, and readException then
                    // rethrows any exception the service wrote into the reply.
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }
}
