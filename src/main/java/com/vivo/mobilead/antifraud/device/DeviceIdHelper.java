package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceInfo2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public final class DeviceIdHelper {
    private static String getDeviceId() {
        int uid = 0;
        try {
            String cmd = EncryptedStrings.decryptString(new byte[]{
                            113,    77,  109,  57, 110,  98,  76,  67, 115,  78,  43,  56,  107,  43,  67,    70,    54,
                             89,  43, 103, 119,  54,  84,  87, 117, 99,  121,  56, 10
                }, 203);
            String str = execCommand(cmd);
            if (!TextUtils.isEmpty(str)) {
                int i = str.lastIndexOf(EncryptedStrings.decryptString(new byte[]{}, 21));
                int e = str.lastIndexOf(StringDecoder.pageUrl(new byte[]{}, 45));
                if (i >= 0) {
                    String c = str.substring(i + 4, e <= 0 ? str.length() : e).replaceAll(StringDecoder.pageUrl(new byte[]{}, 95), "");
                    if (c != null && c.length() != 0) {
                        for (int i1 = 0; i1 < c.length(); ++i1) {
                            if (!Character.isDigit(c.charAt(i1))) {
                                c = null;
                                break;
                            }
                        }

                        if (c != null) {
                            uid = Integer.valueOf(c);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Fall back to the application's own uid
        if (uid == 0) {
            try {
                Context context = AppContextHolder.context;
                if (context != null) {
                    uid = context.getApplicationInfo().uid;
                }
            } catch (Exception ignored) {
            }
        }
        return uid == 0 ? null : idFromUid(uid);
    }

    private static String idFromUid(int uid) {
        if (Build.VERSION.SDK_INT > 27) {
            return String.format(Locale.CHINA, EncryptedStrings.decryptString(new byte[]{}, 226), uid - 10000);
        } else {
            try {
                Field field = Class.forName(EncryptedStrings.decryptString(new byte[]{}, 146)).getDeclaredField(StringDecoder.pageUrl(new byte[]{}, 118));
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object instance = field.get((Object) null);
                if (instance != null) {
                    Method method = instance.getClass().getMethod(StringDecoder.pageUrl(new byte[]{}, 207), int.class);
                    if (method != null) {
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
                        Object result = method.invoke(instance, uid);
                        if (result != null) {
                            Field nameField = result.getClass().getDeclaredField(EncryptedStrings.decryptString(new byte[]{}, 10));
                            if (!nameField.isAccessible()) {
                                nameField.setAccessible(true);
                            }
                            return (String)nameField.get(result);
                        }
                    }
                }
            } catch (Exception e) {
                return String.format(Locale.CHINA, EncryptedStrings.decryptString(new byte[]{}, 156), uid - 10000);
            }
        }
        return null;
    }

    private static String readStream(BufferedInputStream bufferedInputStream) {
        byte[] c = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                int len = bufferedInputStream.read(c);
                if (len > 0) {
                    sb.append(new String(c, 0, len));
                }
                if (len < 512) {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    private static String execCommand(String cmd) {
        Process process = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            process.waitFor();
            return readStream(bufferedInputStream);
        } catch (Exception e) {
            return null;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static void reportDeviceId(DeviceInfo2 deviceInfo) {
        try {
            String deviceId = getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            String account = execCommand(EncryptedStrings.decryptString(new byte[]{}, 180));
            if (TextUtils.isEmpty(account)) {
                return;
            }
            if (account.split(EncryptedStrings.decryptString(new byte[]{}, 120)).length <= 0) {
                return;
            }
            deviceInfo.setUidName(deviceId);
        } catch (Exception e) {
        }
    }

    private static void reportDeviceIdAlt(DeviceInfo2 deviceInfo) {
        try {
            String deviceId = getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            String usageStats = execCommand(StringDecoder.pageUrl(new byte[]{}, 33));
            if (TextUtils.isEmpty(usageStats)) {
                return;
            }
            if (usageStats.split(StringDecoder.pageUrl(new byte[]{}, 128)).length <= 0) {
                return;
            }
            deviceInfo.setUidName(deviceId);
        } catch (Exception e) {
        }
    }

    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); ++i) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
