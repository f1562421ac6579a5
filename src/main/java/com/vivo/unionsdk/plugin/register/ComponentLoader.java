/*
 * Creates components from class names in a map and adds them to the shared ComponentRegistry, then
 * initializes everything the registry holds. Only entries whose key starts with a fixed prefix and
 * whose value is non-empty are used.
 */
package com.vivo.unionsdk.plugin.register;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Iterator;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class ComponentLoader {
    public static void loadComponents(Context context, Map<String, String> components) {
        Iterator<String> it = components.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decode(new byte[0], 51))) {
                String className = components.get(key);
                if (!TextUtils.isEmpty(className)) {
                    try {
                        Class<?> clazz = Class.forName(className);
                        // Needs an accessible no-argument constructor. A class that is not a
                        // Component fails the cast, and that exception is caught below.
                        Component component = (Component) clazz.newInstance();
                        com.vivo.unionsdk.plugin.register.ComponentRegistry.getInstance().register(component);
                    } catch (Exception e) {
                        // A failing entry is logged and reported, and the loop goes on with the
                        // next key.
                        String log = StringDecoder.decode(new byte[0], 244) + className + EncryptedStrings.decryptString(new byte[0], 69);
                        LOG.e(EncryptedStrings.decryptString(new byte[0], 243), log, e);
                        StabilityMonitor.getInstance().report(e, false);
                    }
                }
            }
        }
        // Runs even when every entry failed. It also initializes components registered by earlier
        // calls again, since nothing clears the registry.
        ComponentRegistry.getInstance().initAll(context);
    }
}
