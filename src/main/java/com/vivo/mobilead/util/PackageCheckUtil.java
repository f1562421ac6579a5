/*
 * Reports whether certain third-party ad SDKs, and single ad formats within them, can be used at
 * run time. Each format check first runs a private SDK gate, which loads one class by name and
 * then asks that SDK's version helper. It then loads the format's own class or classes, and
 * finally requires the VivoAdHelper third-party settings to select that SDK and to report isThird.
 * A false at any stage ends the check with false. Nothing is cached, so every call repeats the
 * class lookups.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.third.GdtSdkVersion;
import com.vivo.mobilead.util.third.KsSdkVersion;
import com.vivo.mobilead.util.third.TTSdkVersion;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class PackageCheckUtil {
    /**
     * True only when the class named by the decoded string can be loaded; unlike the private gates
     * it asks no version helper, and any Exception, including one from the decoder, yields false.
     */
    public static boolean isWxSdkVersion() {
        try {
            // On success Class.forName also initializes the class, so its static initializer runs
            // the first time this lookup succeeds.
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 6));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gate shared by every gdt check: a false here returns before any format class is looked up or
     * any setting is read.
     */
    private static boolean isGdtVersion() {
        try {
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 93));
            // Reached only after the lookup above succeeds, so GdtSdkVersion is asked only when
            // that class resolves; its answer is returned unchanged.
            return GdtSdkVersion.isGdtVersion();
        } catch (Exception e) {
            // Catching Exception, not just ClassNotFoundException, also turns an exception from
            // the decoder or the version helper into false; Errors such as LinkageError are not
            // caught.
            return false;
        }
    }

    /**
     * Same shape as isGdtVersion, with TTSdkVersion giving the final answer.
     */
    private static boolean isTTVersion() {
        try {
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 76));
            return TTSdkVersion.isTTVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same shape as isGdtVersion, with KsSdkVersion giving the final answer.
     */
    private static boolean isKsVersion() {
        try {
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 215));
            return KsSdkVersion.isKsVersion();
        } catch (Exception e) {
            return false;
        }

    }


    /**
     * True only when the gdt gate passes, the reward class resolves, and the settings select gdt
     * with isThird set; each stage runs only if the one before it passed.
     */
    public static boolean gdtRewardCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        // Starts false so that a failed lookup, whose exception is swallowed below, makes the
        // method return false.
        boolean isCheck = false;
        try {
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 231));
            // The && short-circuits, so isThird is read only when isGdt is true. Exceptions other
            // than ClassNotFoundException raised here, for instance by getThirdSdk, are not caught
            // and reach the caller.
            isCheck = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    /**
     * Same sequence as gdtRewardCheck, except that its class name comes from EncryptedStrings
     * rather than StringDecoder.
     */
    public static boolean gdtSplashCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 209));
            isCheck = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    /**
     * Same sequence as gdtRewardCheck, with its own class name.
     */
    public static boolean gdtBannerCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 150));
            isCheck = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    /**
     * Same sequence as gdtRewardCheck, with one EncryptedStrings lookup.
     */
    public static boolean gdtInitCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 116));
            isCheck = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean gdtNativeCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // Both names must resolve, in this order: if the first is missing, the second is never
            // looked up and isCheck stays false.
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 143));
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 208));
            isCheck = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean gdtNativeExpressCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // As in gdtNativeCheck, both classes must load, but here both names come from
            // EncryptedStrings.
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 36));
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 218));
            isCheck = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean gdtInterstitialCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // A single lookup, then the same gdt and isThird settings test as the other gdt
            // checks.
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 248));
            isCheck = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    /**
     * Its lookup passes the same decoder and arguments as the lookup inside isKsVersion.
     */
    public static boolean ksRewardCheck() {
        if (!isKsVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 215));
            // Ks checks differ from gdt ones only in their gate and in reading isKs instead of
            // isGdt.
            isCheck = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ksInitCheck() {
        if (!isKsVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // Two lookups, and both must succeed before the settings are read.
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 111));
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 24));
            isCheck = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ksSplashCheck() {
        if (!isKsVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // One lookup, then the ks settings test.
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 226));
            isCheck = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ksInterstitialCheck() {
        if (!isKsVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // One lookup, then the ks settings test.
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 92));
            isCheck = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ksInterstitialVideoCheck() {
        if (!isKsVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // One lookup, then the ks settings test.
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 192));
            isCheck = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ksNativeCheck() {
        if (!isKsVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // One lookup, then the ks settings test.
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 235));
            isCheck = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ksNativeExpressCheck() {
        if (!isKsVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // Unlike the other ks checks, its class name comes from EncryptedStrings.
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 32));
            isCheck = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    /**
     * TT checks follow the same sequence, gated by isTTVersion and reading isTt with isThird.
     */
    public static boolean ttRewardCheck() {
        if (!isTTVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 189));
            // isThird is read only when isTt is true.
            isCheck = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ttSplashCheck() {
        if (!isTTVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 243));
            isCheck = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ttNativeCheck() {
        if (!isTTVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 52));
            isCheck = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ttOldInterstitialCheck() {
        if (!isTTVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // One lookup, then the tt settings test.
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 129));
            isCheck = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ttInitCheck() {
        if (!isTTVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // The first name comes from StringDecoder and the second from EncryptedStrings; a
            // missing first class skips the second lookup.
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 185));
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 42));
            isCheck = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ttBannerCheck() {
        if (!isTTVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // One lookup, then the tt settings test.
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 181));
            isCheck = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

    public static boolean ttInterstitialCheck() {
        if (!isTTVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // Two lookups, in the reverse decoder order of ttInitCheck; both must succeed.
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 205));
            Class.forName(StringDecoder.pageUrl(new byte[]{}, 48));
            isCheck = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }


    public static boolean ttNativeExpressCheck() {
        if (!isTTVersion()) {
            return false;
        }
        boolean isCheck = false;
        try {
            // The last tt check: one EncryptedStrings lookup, then the tt settings test.
            Class.forName(EncryptedStrings.decryptString(new byte[]{}, 87));
            isCheck = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isCheck;
    }

}
