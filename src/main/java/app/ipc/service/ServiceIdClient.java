/*
 * Fetches an identifier string of a requested type from a bound remote service through
 * IStringService. getId binds on first use and blocks its caller until onServiceConnected stores
 * the binder and notifies lock, or until three seconds pass. getIdFromService then queries with
 * this app's package name and a hex digest of its first signing signature, both computed once and
 * cached in fields. isServiceAvailable only checks that the service package is installed with a
 * version code of at least 1. One shared instance lives in SingletonHolder.
 */
package app.ipc.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ServiceIdClient {
    /**
     * Null until the connection callback sets it; getId binds the service whenever it finds this
     * null.
     */
    public IStringService impl;

    public String packageName;

    public String signatureHash;

    /**
     * Monitor shared between getId, which waits on it, and onServiceConnected, which notifies it
     * once impl is set.
     */
    public final Object lock;

    public ServiceConnection connection;

    private ServiceIdClient() {
        this.impl = null;
        this.packageName = null;
        this.signatureHash = null;
        this.lock = new Object();
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                ServiceIdClient.this.impl = IStringService.Stub.asInterface(iBinder);
                // wake up the thread waiting in getId
                synchronized (ServiceIdClient.this.lock) {
                    ServiceIdClient.this.lock.notify();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Clearing impl makes the next getId call bind again.
                ServiceIdClient.this.impl = null;
            }
        };
    }

    /**
     * Expects impl to be non-null, which getId checks before calling; a null or empty service
     * reply becomes an empty string.
     */
    public final String getIdFromService(Context context, String idType) throws RemoteException {
        if (TextUtils.isEmpty(this.packageName))
            this.packageName = context.getPackageName();
        if (TextUtils.isEmpty(this.signatureHash)) {
            String hash = null;
            Signature[] signatures = null;
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, which is needed for the signatures
                // array to be filled in.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.packageName, 64);
                signatures = packageInfo.signatures;
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
            }
            // With no signature, or if the digest algorithm is unavailable, hash stays null, so
            // the empty check above recomputes it on the next call.
            if (signatures != null && signatures.length > 0) {
                Signature signature = signatures[0];
                String algorithm = app.display.cutout.util.EncryptedStrings.decryptString(new byte[]{}, 74);
                byte[] bytes = signature.toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                    if (messageDigest != null) {
                        bytes = messageDigest.digest(bytes);
                        StringBuilder stringBuilder = new StringBuilder();
                        // two lowercase hex digits per digest byte
                        for (byte b : bytes) {
                            // OR-ing 0x100 forces three hex digits so the substring keeps a
                            // leading zero: byte 0x0A gives "10a" and then "0a", while byte -1
                            // gives "1ff" and then "ff".
                            String hex = Integer.toHexString(b & 0xFF | 0x100);
                            stringBuilder.append(hex.substring(1, 3));
                        }
                        hash = stringBuilder.toString();
                    }
                } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                    noSuchAlgorithmException.printStackTrace();
                }
            }
            this.signatureHash = hash;
        }
        String result = this.impl.query(this.packageName, this.signatureHash, idType);
        return TextUtils.isEmpty(result) ? "" : result;
    }

    public boolean isServiceAvailable(Context context) {
        boolean available = false;
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            String servicePackage = app.display.cutout.util.EncryptedStrings.decryptString(new byte[]{}, 126);
            packageInfo = packageManager.getPackageInfo(servicePackage, 0);
            // API 28 and later read the long version code and older releases read the int
            // versionCode; either must be at least 1.
            if (Build.VERSION.SDK_INT >= 28) {
                available = packageInfo != null && packageInfo.getLongVersionCode() >= 1L;
            } else if (packageInfo != null && packageInfo.versionCode >= 1) {
                available = true;
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return available;
    }

    /**
     * Synchronized, so only one caller at a time binds and waits; because it blocks, it rejects
     * the main thread.
     */
    public synchronized String getId(Context context, String idType) {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException(app.display.cutout.util.EncryptedStrings.decryptString(new byte[]{}, 20));
        if (this.impl == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(strings.codec.runtime.util.decode.StringDecoder.decodeBytes(new byte[]{}, 135), strings.codec.runtime.util.decode.StringDecoder.decodeBytes(new byte[]{}, 187)));
            intent.setAction(strings.codec.runtime.util.decode.StringDecoder.decodeBytes(new byte[]{}, 216));
            // wait up to 3 seconds for the service connection
            if (context.bindService(intent, this.connection, 1))
                synchronized (this.lock) {
                    try {
                        this.lock.wait(3000L);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
            // A timeout or an interrupted wait with no connection yields an empty string.
            if (this.impl == null)
                return "";
            try {
                return getIdFromService(context, idType);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        } else {
            try {
                return getIdFromService(context, idType);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
        // Reached only after a RemoteException in either branch.
        return "";
    }

    /**
     * INSTANCE is created when SingletonHolder is first loaded.
     */
    public static class SingletonHolder {
        public static final ServiceIdClient INSTANCE = new ServiceIdClient();
    }
}
