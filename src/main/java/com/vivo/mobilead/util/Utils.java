package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.ThirdBaseAdWrap;

import app.display.cutout.util.EncryptedStrings;

/** Small helpers of the ad flows. */
public class Utils {
    /** The app's orientation for an ad request: 1 portrait, 2 landscape (Configuration's values). */
    public static int getRequestOrientation() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? 1 : DensityUtils.getOrientation(context);
    }

    /** Whether the text holds a Chinese character. */
    public static boolean checkCnString(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    /** The name of the process an activity runs in. */
    public static String getProcessName(android.app.Activity activity) {
        android.app.ActivityManager manager = (android.app.ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /** Destroys the source wraps of a union request but the winner's (all of them when there is none). */
    public static void destroyNewUnusedWraps(Integer winner, SparseArray<? extends BaseAdWrap> wraps) {
        for (int i = 0; i < wraps.size(); i++) {
            if (winner == null || wraps.keyAt(i) != winner) {
                wraps.valueAt(i).destroy();
            }
        }
    }

    /** The same for the third-party wraps of a union request. */
    public static void destroyUnusedWraps(Integer winner, SparseArray<? extends ThirdBaseAdWrap> wraps) {
        for (int i = 0; i < wraps.size(); i++) {
            if (winner == null || wraps.keyAt(i) != winner) {
                wraps.valueAt(i).destroy();
            }
        }
    }

    /**
     * Adds, once, the SDK's own reasons to an ad's feedback reasons: the two whose ids UnifiedFeedBackDialog answers
     * itself ("not bad", the privacy page; both ids hidden).
     */
    public static void buildFeedback(ADItemData data) {
        if (data == null || data.getFeedbacks() == null || data.getFeedbacks().isEmpty()) {
            return;
        }
        for (String id : new String[]{EncryptedStrings.decryptString(new byte[0], 18), EncryptedStrings.decryptString(new byte[0], 74)}) {
            boolean present = false;
            for (ADFeedback feedback : data.getFeedbacks()) {
                present |= TextUtils.equals(id, feedback.getId());
            }
            if (!present) {
                data.getFeedbacks().add(new ADFeedback(id));
            }
        }
    }
}
