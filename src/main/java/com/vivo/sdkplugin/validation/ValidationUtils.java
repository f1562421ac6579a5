/*
 * Static format checks that match a string against fixed regular expressions; isValidInput also
 * requires a fixed substring before any pattern is tried.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public class ValidationUtils {

    /**
     * 检验字符串的格式
     */
    public static boolean isValidInput(String target){
        boolean mFlag = false;
        // Empty input, or input lacking the required substring, returns false before any pattern
        // is compiled.
        if(TextUtils.isEmpty(target)|!target.contains(EncryptedStrings.decryptString(new byte[]{}, 58))){
            return mFlag;
        }
        String mPatternStr = EncryptedStrings.decryptString(new byte[]{}, 113);
        // The pattern is compiled anew on every call.
        Pattern mPattern = Pattern.compile(mPatternStr);
        Matcher matcher = mPattern.matcher(target);
        // matches() requires the whole string, not just a part of it, to fit the pattern.
        return matcher.matches();
    }

    /**
     * 检验字符串的格式
     * @param value 需要校验的原字符串
     * @return boolean
     */
    public static boolean isValidFormat(String value) {
        Pattern strPattern = Pattern.compile(StringDecoder.pageUrl(new byte[]{}, 225));
        Matcher matcher = strPattern.matcher(value);
        // Here too the pattern must cover the entire value.
        return matcher.matches();
    }
}
