/*
 * Defines an Android Binder interface with three string-returning calls, two of which take one
 * string argument, together with both ends of the connection. Stub receives calls: onTransact
 * checks the interface token, reads any argument, runs the matching abstract method and writes the
 * result into the reply. Proxy sends calls through the wrapped IBinder, writing the token and then
 * the argument, and reads the reply. When transact returns false and a default is set, Proxy
 * answers from a shared static default implementation instead. asInterface picks a local object or
 * a new Proxy, and Default returns null from every method.
 */
package com.vivo.mobilead.id.third.aidl.deviceidservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public interface IDeviceIdService extends IInterface {
    String getOAID() throws RemoteException;
    String getVAID(String value) throws RemoteException;
    String getAAID(String value) throws RemoteException;
    abstract class Stub extends Binder implements IDeviceIdService {
        /**
         * Proxy and onTransact use the literal values 1, 2 and 3 rather than these constants, so
         * any renumbering must touch all three places.
         */
        public static final int TRANSACTION_getOAID = 1;
        public static final int TRANSACTION_getVAID = 2;
        public static final int TRANSACTION_getAAID = 3;
        private static final String DESCRIPTOR = null;

        public Stub() {
            // Registering under the decoded name is what allows queryLocalInterface in asInterface
            // to find this object in the same process.
            this.attachInterface(this, EncryptedStrings.decryptString(new byte[]{}, 146));
        }

        /**
         * A null binder gives null. A same-process object registered through attachInterface that
         * implements this interface is returned unwrapped. Every other binder gets a new Proxy, so
         * two calls on the same remote binder yield two distinct Proxy objects.
         */
        public static IDeviceIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(EncryptedStrings.decryptString(new byte[]{}, 145));
                return iInterface != null && iInterface instanceof IDeviceIdService ? (IDeviceIdService)iInterface : new IDeviceIdService.Stub.Proxy(iBinder);
            }
        }

        public static IDeviceIdService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null argument is stored, and that call returns true. A null argument
         * returns false and changes nothing. Any call after a default exists throws
         * IllegalStateException.
         */
        public static boolean setDefaultImpl(IDeviceIdService impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException(EncryptedStrings.decryptString(new byte[]{}, 220));
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Code 1 takes no argument. Codes 2 and 3 each read one string from data right after the
         * token, the same position where Proxy writes it. The query code answers with the
         * descriptor, and unknown codes fall through to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = EncryptedStrings.decryptString(new byte[]{}, 84);
            boolean handled;
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // 1598968902 is the binder interface-descriptor query
                        if (code != 1598968902) {
                            handled = super.onTransact(code, data, reply, flags);
                        } else {
                            reply.writeString(descriptor);
                            handled = true;
                        }
                    } else {
                        data.enforceInterface(descriptor);
                        // Parcel reads are sequential, so the argument can only be read after
                        // enforceInterface has consumed the token.
                        String aaidArgument = data.readString();
                        String aaid = this.getAAID(aaidArgument);
                        // writeNoException must precede the value because Proxy calls
                        // readException before readString.
                        reply.writeNoException();
                        reply.writeString(aaid);
                        handled = true;
                    }
                } else {
                    data.enforceInterface(descriptor);
                    String vaidArgument = data.readString();
                    String vaid = this.getVAID(vaidArgument);
                    reply.writeNoException();
                    reply.writeString(vaid);
                    handled = true;
                }
            } else {
                data.enforceInterface(descriptor);
                String oaid = this.getOAID();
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

        public static class Proxy implements IDeviceIdService {
            /**
             * This field is separate from OpenDeviceIdentifierService's default and is shared by
             * every Proxy of this interface. It is set through Stub.setDefaultImpl.
             */
            public static IDeviceIdService sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return StringDecoder.pageUrl(new byte[]{}, 119);
            }

            @Override
            public String getOAID() throws RemoteException {
                // Obtained parcels are recycled in finally on every exit path, including the
                // fallback return and a thrown RemoteException.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringDecoder.pageUrl(new byte[]{}, 185));
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only with a default set, does the default answer. With no default,
                    // the code goes on to read the reply.
                    boolean transacted = this.mRemote.transact(1, data, reply, 0);
                    if (!transacted && Stub.getDefaultImpl() != null) {
                        String fallback = Stub.getDefaultImpl().getOAID();
                        return fallback;
                    }

                    // A failure recorded remotely by the stub is rethrown here before any value is
                    // read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getVAID(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(EncryptedStrings.decryptString(new byte[]{}, 104));
                    // Writing the argument after the token matches the order onTransact reads
                    // them; a null argument is written as a null string and arrives as null.
                    data.writeString(value);
                    boolean transacted = this.mRemote.transact(2, data, reply, 0);
                    if (!transacted && Stub.getDefaultImpl() != null) {
                        // The default receives the same argument, so it sees the call as a local
                        // caller would make it.
                        String fallback = Stub.getDefaultImpl().getVAID(value);
                        return fallback;
                    }

                    // readException must come first, since the reply starts with the exception
                    // header written by writeNoException.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getAAID(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(EncryptedStrings.decryptString(new byte[]{}, 134));
                    // The argument follows the token, then the call is sent with code 3 as a
                    // blocking two-way transaction because flags are 0.
                    data.writeString(value);
                    boolean transacted = this.mRemote.transact(3, data, reply, 0);
                    if (!transacted && Stub.getDefaultImpl() != null) {
                        String fallback = Stub.getDefaultImpl().getAAID(value);
                        return fallback;
                    }

                    // The reply is read in the order the stub wrote it: exception header, then the
                    // string result, which may be null.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }

    /**
     * Returns null from every method, including asBinder.
     */
    class Default implements IDeviceIdService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getOAID() throws RemoteException {
            return null;
        }

        @Override
        public String getVAID(String value) throws RemoteException {
            return null;
        }

        @Override
        public String getAAID(String value) throws RemoteException {
            return null;
        }
    }
}
