/*
 * Loads a class by name at runtime, creates it through its no-argument constructor and invokes a
 * named method that takes a Context, returning the result as the identifier. A missing class, a
 * missing method, a failed call or a non-String result all yield an empty string.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;

import java.lang.reflect.Method;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public final class ReflectionIdProvider extends IdReader {

    private Context context;

    public ReflectionIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 65));
            Object obj = clazz.newInstance();
            Method method = clazz.getMethod(EncryptedStrings.decode(new byte[]{}, 122), Context.class);
            return (String) method.invoke(obj, context);
        } catch (Exception e) {
            return "";
        }
    }
}
