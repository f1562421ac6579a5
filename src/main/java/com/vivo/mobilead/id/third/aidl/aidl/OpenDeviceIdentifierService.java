/*
 * Defines a two-call Android Binder interface, one call returning a string and one a boolean flag,
 * together with both ends of the connection. Stub is the receiving side: onTransact reads the
 * transaction code, checks the interface token in the incoming parcel, calls the matching abstract
 * method and writes the result into the reply. Proxy is the calling side: each method writes the
 * token, sends the call through the wrapped IBinder and reads the reply. When transact returns
 * false and a default is set, Proxy returns the answer of a shared static default implementation
 * instead. asInterface chooses between a local object and a new Proxy, and Default returns null or
 * false.
 */
package com.vivo.mobilead.id.third.aidl.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public interface OpenDeviceIdentifierService extends IInterface {
    String getOaid() throws RemoteException;
    boolean isOaidTrackLimited() throws RemoteException;
    abstract class Stub extends Binder implements OpenDeviceIdentifierService {
        private static final String DESCRIPTOR = null;
        /**
         * Proxy sends, and onTransact dispatches on, the literal values 1 and 2 rather than these
         * constants, so all three places must change together or calls reach the wrong method.
         */
        public static final int TRANSACTION_getOaid = 1;
        public static final int TRANSACTION_isOaidTrackLimited = 2;

        public Stub() {
            // Registering this object under the decoded name lets queryLocalInterface on the same
            // binder return it directly instead of a Proxy.
            this.attachInterface(this, StringDecoder.pageUrl(new byte[]{}, 86));
        }

        /**
         * A null binder gives null. A binder registered in this process through attachInterface,
         * whose object implements this interface, is returned as is, so calls are plain Java
         * calls. Any other binder, including one from another process, is wrapped in a new Proxy
         * that marshals each call.
         */
        public static OpenDeviceIdentifierService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(EncryptedStrings.decryptString(new byte[]{}, 45));
                return iInterface != null && iInterface instanceof OpenDeviceIdentifierService ? (OpenDeviceIdentifierService)iInterface : new OpenDeviceIdentifierService.Stub.Proxy(iBinder);
            }
        }

        public static OpenDeviceIdentifierService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * The default can be set only once. A second call throws IllegalStateException, even with
         * the same object. A null argument leaves the default unset and returns false. The first
         * non-null argument is stored in Proxy's static field and returns true.
         */
        public static boolean setDefaultImpl(OpenDeviceIdentifierService impl) {
            if (Stub.Proxy.sDefaultImpl != null) {

                IllegalStateException exception = new IllegalStateException(StringDecoder.pageUrl(new byte[]{}, 53));

                throw exception;
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Code 1 runs getOaid and writes the string. Code 2 runs isOaidTrackLimited and writes the
         * flag as 1 or 0. The query code writes the descriptor, and any other code goes to
         * Binder's own handling. writeNoException precedes each value because Proxy calls
         * readException before reading it.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringDecoder.pageUrl(new byte[]{}, 144);
            boolean handled;
            if (code != 1) {
                if (code != 2) {
                    // 1598968902 is the binder interface-descriptor query
                    if (code != 1598968902) {
                        handled = super.onTransact(code, data, reply, flags);
                    } else {
                        reply.writeString(descriptor);
                        handled = true;
                    }
                } else {
                    // enforceInterface compares this with the token the caller wrote through
                    // writeInterfaceToken and throws SecurityException on a mismatch.
                    data.enforceInterface(descriptor);
                    // handled briefly holds the method's answer, then is reset to true as the
                    // transaction status.
                    handled = this.isOaidTrackLimited();
                    reply.writeNoException();
                    reply.writeInt(handled ? 1 : 0);
                    handled = true;
                }
            } else {
                data.enforceInterface(descriptor);
                String oaid = this.getOaid();
                reply.writeNoException();
                reply.writeString(oaid);
                handled = true;
            }

            return handled;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements OpenDeviceIdentifierService {
            /**
             * This field is shared by every Proxy of this interface and written only through
             * Stub.setDefaultImpl. It is consulted only when transact reports the call was not
             * handled.
             */
            public static OpenDeviceIdentifierService sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return StringDecoder.pageUrl(new byte[]{}, 6);
            }

            @Override
            public String getOaid() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, on the fallback
                // return and on exceptions alike, so neither may be kept after the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(EncryptedStrings.decryptString(new byte[]{}, 192));
                    // Flags 0 make this a two-way call that blocks until the remote side replies.
                    // If transact returns false and no default is set, the reply is still read.
                    boolean transacted = this.mRemote.transact(1, data, reply, 0);
                    if (!transacted && OpenDeviceIdentifierService.Stub.getDefaultImpl() != null) {
                        result = OpenDeviceIdentifierService.Stub.getDefaultImpl().getOaid();
                        return result;
                    }

                    // readException rethrows an exception the remote side recorded, so a remote
                    // failure surfaces here as an exception rather than as a value.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isOaidTrackLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(StringDecoder.pageUrl(new byte[]{-48,-65,-46,-4,-119,-26,-126,-21,-104,-74,-39,-87,-52,-94,-58,-93,-43,-68,-33,-70,-108,-11,-100,-8,-108,-70,-11,-123,-32,-114,-54,-81,-39,-80,-45,-74,-1,-101,-2,-112,-28,-115,-21,-126,-25,-107,-58,-93,-47,-89,-50,-83,-56}, 179));
                    boolean transacted = this.mRemote.transact(2, data, reply, 0);
                    if (!transacted && OpenDeviceIdentifierService.Stub.getDefaultImpl() != null) {
                        result = OpenDeviceIdentifierService.Stub.getDefaultImpl().isOaidTrackLimited();
                        return result;
                    }

                    reply.readException();
                    // The flag travels as an int: any non-zero value reads as true, matching
                    // onTransact, which writes 1 for true and 0 for false.
                    int limited = reply.readInt();
                    result = false;
                    if (limited != 0) {
                        result = true;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }

    /**
     * Answers with no identifier (null), a false flag and no binder; an instance can be passed to
     * Stub.setDefaultImpl.
     */
    class Default implements OpenDeviceIdentifierService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getOaid() throws RemoteException {
            return null;
        }

        @Override
        public boolean isOaidTrackLimited() throws RemoteException {
            return false;
        }
    }
}
