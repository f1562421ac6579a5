/*
 * Collects the OAID and VAID device identifiers into one lazily created instance and exposes them
 * through getters. Callers pass a Context to init and then call update, which picks a path by
 * Build.MANUFACTURER. On matching devices it reads identifiers and status at once through
 * IdentifierManager. Otherwise it starts MdidSdkHelper with a proxy listener and also asks
 * DeviceID, and both write back into the same fields from their callbacks. Getters return whatever
 * the last writer stored, so values can be null or stale until those callbacks run.
 */
package com.vivo.mobilead.id.union;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.id.third.DeviceID;
import com.vivo.mobilead.id.third.IGetter;
import com.vivo.mobilead.id.vivo.IdentifierManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.config.asset.Logger;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class IdUtil {
    /**
     * Written by the IdentifierManager path or by the DeviceID callback; the MdidSdkHelper
     * listener leaves it untouched.
     */
    private boolean isSupport = false;
    private volatile static IdUtil instance;
    private Context context;
    private String oaid;
    private String vaid;
    /**
     * Stays -1 until the manufacturer-matched path runs; the other path never changes it.
     */
    private int oaidStatus = -1;

    private IdUtil() {
    }

    /**
     * Double-checked locking: the volatile field lets the inner null check see an instance fully
     * built by another thread.
     */
    public static IdUtil from() {
        if (instance == null) {
            synchronized (IdUtil.class) {
                if (instance == null) {
                    instance = new IdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the context stored by init, not the one passed to update, so init must have been called
     * first.
     */
    private void initVivo() {
        isSupport = IdentifierManager.isSupported(context);
        oaid = IdentifierManager.getOAID(context);
        vaid = IdentifierManager.getVAID(context);
        oaidStatus = updateOaidStatus(context);
    }

    /**
     * Lowercases the manufacturer and tests it against two stored strings, one as a substring and
     * one as a prefix; a null or empty manufacturer gives false.
     */
    private static boolean isVivoPhone() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) return false;
        return manufacturer.toLowerCase().contains(StringDecoder.pageUrl(new byte[]{},48))||manufacturer.toLowerCase().startsWith(StringDecoder.pageUrl(new byte[]{},95));
    }

    /**
     * Returns 1 or 0 for the two matching status strings, and 2 for any other value, including
     * null, or when the lookup throws.
     */
    private int updateOaidStatus(Context context) {
        try {
            String oaidStatus = IdentifierManager.getOAIDStatus(context);
            if (StringDecoder.pageUrl(new byte[]{},253).equals(oaidStatus)){
                return 1;
            }else if (StringDecoder.pageUrl(new byte[]{},219).equals(oaidStatus)){
                return 0;
            }else {
                return 2;
            }
        }catch (Exception e){
            return 2;
        }
    }

    public String getOaid() {
        return oaid;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public String getVaid() {
        return vaid;
    }

    /**
     * Stores the context only when it and its application context are non-null; otherwise an
     * earlier context stays in place.
     */
    public void init(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context;
    }

    public boolean isSupport() {
        return isSupport;
    }

    /**
     * Any Exception from either path is swallowed, leaving the fields as they were.
     */
    public void update(Context context) {
        try {
            if (isVivoPhone()) {
                initVivo();
            } else {
                // If a class lookup or the SDK start throws, an error is logged and control still
                // reaches DeviceID.getOAID, so that lookup runs on every non-matching device.
                try {
                    // make sure the MSA SDK classes are present before using it
                    Class.forName(StringDecoder.pageUrl(new byte[]{},244));
                    Class.forName(EncryptedStrings.decryptString(new byte[]{}, 105));
                    Class.forName(StringDecoder.pageUrl(new byte[]{},197));
                    MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(),
                            new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                        // the supplier comes as the only argument or as the second one
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                            // Null arguments and other argument counts are ignored; returning null
                            // answers every listener method.
                            if (objects != null) {
                                if (objects.length == 1) {
                                    getData(objects[0]);
                                } else if (objects.length == 2) {
                                    getData(objects[1]);
                                }
                            }
                            return null;
                        }

                        private void getData(Object data) {
                            if (data instanceof IdSupplier) {
                                IdSupplier ids = (IdSupplier) data;
                                // A Throwable from the supplier is swallowed, so if getOAID
                                // succeeds and getVAID throws, oaid is updated and vaid keeps its
                                // old value.
                                try {
                                    oaid = ids.getOAID();
                                    vaid = ids.getVAID();
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }));
                } catch (Throwable e) {
                    Logger.logError(EncryptedStrings.decryptString(new byte[]{}, 45), EncryptedStrings.decryptString(new byte[]{}, 48));
                }
                // Uses the context passed to update, unlike the manufacturer-matched path.
                DeviceID.getOAID(context, iGetter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Success sets isSupport and overwrites oaid, so whichever of this callback and the
     * MdidSdkHelper listener runs last decides the stored OAID; an error only clears isSupport.
     */
    private IGetter iGetter = new IGetter() {
        @Override
        public void onOAIDGetComplete(String oaid) {
            isSupport = true;
            IdUtil.this.oaid = oaid;
        }
        @Override
        public void onOAIDGetError(Exception e) {
            isSupport = false;
        }
    };
}
