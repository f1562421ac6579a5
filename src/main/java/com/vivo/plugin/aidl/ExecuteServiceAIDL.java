/*
 * Client-side binding to a remote command service. Stub.asInterface turns a service binder into an
 * ExecuteServiceAIDL: it returns the in-process object when the binder was created here, and
 * otherwise wraps the binder in a Proxy. Each Proxy method follows the same path. It writes the
 * interface token and then its arguments into a Parcel. It sends them as call number 0 to 4
 * through the shared call helper. It reads back any result, so argument order and call numbers
 * must match what the receiving side expects.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The game-center app's command service, as the SDK calls it. The service itself lives in the game-center app,
 * so this side holds the calls (Proxy) and what a local service needs to be found in process (Stub).
 */
public interface ExecuteServiceAIDL extends IInterface {
    void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException;

    boolean checkApkAbility(String ability, String packageName, String params) throws RemoteException;

    void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
            int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String packageName, String appId, int clientType, int sdkVersion)
            throws RemoteException;

    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        /**
         * Interface token; queryLocalInterface and the token written by every Proxy call both key
         * on this exact string.
         */
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from this process that was registered by a Stub constructor is returned
            // directly, so local calls skip parcelling entirely.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
            }
            // Any other binder, including one from another process, gets a new Proxy on each call;
            // null binders were already turned away above.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ExecuteServiceAIDL {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The token goes first so the receiver's enforceInterface check can confirm which
             * interface the parcel targets before reading arguments.
             */
            private static Parcel args() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * A null callback is written as a null binder rather than failing, so the receiver
             * sees an absent callback.
             */
            private static IBinder binder(IInterface callback) {
                return callback == null ? null : callback.asBinder();
            }

            /** Sends call number {@code index}; the caller recycles the reply. */
            private Parcel call(int index, Parcel data) throws RemoteException {
                // Reply ownership passes to the caller on success; on failure it is recycled here
                // before rethrowing.
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make this a two-way call that blocks until the service replies; call
                    // numbers are offsets from FIRST_CALL_TRANSACTION, e.g. index 2 becomes
                    // FIRST_CALL_TRANSACTION + 2.
                    remote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    // Rethrows here any exception the service wrote into the reply, so callers see
                    // remote failures as thrown exceptions.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is always recycled, on both success and failure, so
                    // callers must not touch data after call returns.
                    data.recycle();
                }
            }

            @Override
            public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion)
                    throws RemoteException {
                Parcel data = args();
                data.writeInt(commandKey);
                data.writeString(jsonArg);
                data.writeString(packageName);
                data.writeInt(sdkVersion);
                // No return value is read, so the reply is recycled at once; it is still awaited,
                // so the service has finished before this returns.
                call(0, data).recycle();
            }

            @Override
            public boolean checkApkAbility(String ability, String packageName, String params) throws RemoteException {
                Parcel data = args();
                data.writeString(ability);
                data.writeString(packageName);
                data.writeString(params);
                Parcel reply = call(1, data);
                // The boolean travels as an int, and any non-zero value reads as true.
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public void registerCallBack(String packageName, IAccountCallBack accountCallBack,
                    IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack)
                    throws RemoteException {
                Parcel data = args();
                data.writeString(packageName);
                // Three callbacks are sent as binders in the order account, pay, single-pay, with
                // orientation between the second and third.
                data.writeStrongBinder(binder(accountCallBack));
                data.writeStrongBinder(binder(payCallBack));
                data.writeInt(orientation);
                data.writeStrongBinder(binder(singlePayCallBack));
                call(2, data).recycle();
            }

            @Override
            public void registerClient(IClient client, String packageName, String appId, int clientType,
                    int sdkVersion) throws RemoteException {
                Parcel data = args();
                data.writeStrongBinder(binder(client));
                data.writeString(packageName);
                data.writeString(appId);
                data.writeInt(clientType);
                data.writeInt(sdkVersion);
                call(3, data).recycle();
            }

            @Override
            public void registerProcessDeath(IBinder token, String packageName) throws RemoteException {
                Parcel data = args();
                // The token is sent as a raw binder, with no wrapping through the binder helper.
                data.writeStrongBinder(token);
                data.writeString(packageName);
                call(4, data).recycle();
            }
        }
    }
}
