/*
 * Runs the SDK's start-up self checks through a lazily created singleton. init calls the
 * permission check, then the activity check, then a meta-data check, and the first failing step
 * throws IllegalStateException, so later steps do not run. The first two steps delegate to
 * CheckManifestUtils, and the last reads an integer from the application's manifest meta-data.
 */
package com.vivo.mobilead.util.exceptionself;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.mobilead.util.VADLog;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ExceptionCheckSelf implements IExceptionSelf {
    private static final String TAG = null;
    private static final String WEBVIEW_ACTIVITY_NAME = null;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ExceptionCheckSelf exceptionCheckSelf = null;
    private ExceptionCheckSelf() {

    }

    public static ExceptionCheckSelf getInstance() {
        if (exceptionCheckSelf == null) {
            synchronized (ExceptionCheckSelf.class) {
                if (exceptionCheckSelf == null) {
                    exceptionCheckSelf = new ExceptionCheckSelf();
                }
            }
        }
        return exceptionCheckSelf;
    }

    /**
     * 判断是否注册了activity
     * @param context 上下文
     */
    @Override
    public boolean checkActivityHasRegistered(Context context){
        return  CheckManifestUtils.hasActivityRegistered(context, EncryptedStrings.decryptString(new byte[]{},  210));
    }

    @Override
    public void checkPermissions(Context context)  {
        CheckManifestUtils.isPermissionRegistered(context);
    }

    public void init(Context context){
        checkPermissions(context);
        checkActivityHasRegistered(context);
        checkSdkCodeIllegal(context);
    }

    private void checkSdkCodeIllegal(Context ctx) {
        boolean err = true;
        int sdk = -1;
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it metaData is not filled in.
            ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx
                    .getPackageName(), 128);
            // A missing key yields 0, while a null metaData bundle throws NullPointerException,
            // which is caught below.
            sdk =
                applicationInfo.metaData.getInt( EncryptedStrings.decryptString(new byte[]{},  97), 0);
            VADLog.i( StringDecoder.decryptString(new byte[]{},  47),
                    EncryptedStrings.decryptString(new byte[]{},  42) + sdk);
            err = false;
        } catch (Exception e) {
            VADLog.i( StringDecoder.decryptString(new byte[]{},  89),
                     StringDecoder.decryptString(new byte[]{},  105));
        }
        // Only a value that was actually read is compared. A failed lookup leaves err true and
        // passes silently, while a read value of 0, or any value other than 6110, throws.
        if (!err && sdk != 6110) {
            VADLog.i( EncryptedStrings.decryptString(new byte[]{},  55),
                     StringDecoder.decryptString(new byte[]{},  129));
            throw new IllegalStateException( StringDecoder.decryptString(new byte[]{},  130));
        }


    }

}
