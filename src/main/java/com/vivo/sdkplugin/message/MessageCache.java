/*
 * Process-wide singleton that keeps MessageInfo entries by message id and maps a package name to
 * the id of its main entry. init must run before register, which reads the stored Context.
 * register stores entries only for the app's own package, and lookupByPackage resolves a package
 * through both maps.
 */
package com.vivo.sdkplugin.message;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class MessageCache {
    private static MessageCache instance;

    private MessageCache() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MessageCache getInstance() {
        if (instance == null) {
            instance = new MessageCache();
        }
        return instance;
    }

    private HashMap<String, MessageInfo> entries = new HashMap<>();

    public MessageInfo getEntry(String messageId) {
        return entries.get(messageId);
    }

    public void setActivePackage(String activePackage) {
        this.activePackage = activePackage;
    }

    public String getActivePackage() {
        return activePackage;
    }

    private String activePackage;

    private HashMap<String, String> packageToKey = new HashMap<>();

    private Context context;

    /**
     * Only the first call takes effect, and the application context is kept rather than ctx
     * itself.
     */
    public void init(Context ctx) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext();
    }


    public void register(String packageName, MessageInfo main, MessageInfo backup) {
        LOG.i(EncryptedStrings.decryptString(new byte[]{}, 104), EncryptedStrings.decryptString(new byte[]{},
                83) + packageName + StringDecoder.decodeString(new byte[]{}, 177) + context.getPackageName());
        // Registrations for any other package are logged and then ignored.
        if(context.getPackageName().equals(packageName)) {
            synchronized (entries) {
                entries.put(main.getMessageId(), main);
                if (backup != null) {
                    entries.put(backup.getMessageId(), backup);
                }
            }
            packageToKey.put(packageName, main.getMessageId());
        }
    }


    /**
     * Removes only the package mapping. The entries stay in the cache, so getEntry still finds
     * them by message id.
     */
    public void unregister(String pkg, int count) {
        packageToKey.remove(pkg);
    }


    /**
     * Returns null for an empty name, an unknown package, or a stored key that has no entry.
     */
    public MessageInfo lookupByPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName) && packageToKey.size() > 0) {
            String key = packageToKey.get(packageName);
            if (TextUtils.isEmpty(key)) {
                return null;
            } else {
                return entries.get(key);
            }
        }
        return null;
    }
}
