/*
 * Offers two static entry points. preloadPlugins hands a ManifestCheckTask to a worker thread.
 * verifyClientInterfaces fails fast with a RuntimeException when either shared interface's
 * canonical name differs.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.display.cutout.util.EncryptedStrings;
import obfuscation.strings.runtime.decoder.support.StringDecoder;

public class PluginBootstrap {
    public static void preloadPlugins(Context context) {
        // The method does nothing unless UnionManager reports self-check enabled and Helpers
        // reports a non-dynamic environment.
        if (UnionManager.getInstance().isSelfCheckEnabled() && !Helpers.isDynamicEnv()) {
            String env = EncryptedStrings.decryptString(new byte[0], 49) + Helpers.isDynamicEnv();
            LOG.i(EncryptedStrings.decryptString(new byte[0], 94), env);
            // The task runs off the calling thread, so preloadPlugins returns before the check
            // finishes and never sees its outcome.
            ThreadUtils.runOnWorkerThread(new ManifestCheckTask(context));
        }
    }

    // Compares the shared interfaces' canonical names with the expected values
    public static void verifyClientInterfaces() {
        boolean isValidClient = TextUtils.equals(StringDecoder.decryptString(new byte[0], 168), ISdkClient.class.getCanonicalName());
        boolean isValidPolicy = TextUtils.equals(StringDecoder.decryptString(new byte[0], 134), IClientPolicy.class.getCanonicalName());
        // Both names must match; a single mismatch is enough to throw.
        if (!isValidClient || !isValidPolicy) {
            throw new RuntimeException(EncryptedStrings.decryptString(new byte[0], 193));
        }
    }
}
