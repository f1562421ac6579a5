/*
 * Initializes the account manager once the application is created, only in the main process, and
 * then marks the initializer as finished. attachBaseContext only logs. onCreate logs, returns
 * early in any other process, then reads the current ConfigData from ActivityHolder. When that
 * config is present it looks up a channel value and skips initialization for one particular
 * channel. Otherwise it calls init on the account manager singleton and then onInitFinish. Because
 * every early return comes before onInitFinish, isInited stays false on those paths.
 */
package com.talletra.init.impl;

import android.app.Application;
import android.content.Context;

import com.welrovan.init.base.AppInitializer;

import app.config.asset.Logger;
import app.config.asset.ProcessUtils;
import gamesdk.core.base.runtime.config.ConfigData;
import gamesdk.core.base.runtime.holder.ActivityHolder;
import sdk.login.vivo.account.VivoAccountManager;
import gamesdk.res.text.crypt.strings.StringDecoder;
import gamesdk.res.text.crypt.strings.StringDecoder2;

public class SdkAppInitializer extends AppInitializer {

    /**
     * Returns a fixed code; nothing in this class reads it.
     */
    public int getPayType() {
        return 107;
    }

    @Override
    public void attachBaseContext(Application app, Context base) {
        Logger.log(StringDecoder.decryptString(new byte[]{}, 53),
                StringDecoder.decryptString(new byte[]{}, 87));

    }

    @Override
    public void onCreate(Application app) {
        Logger.log(StringDecoder2.decryptString(new byte[]{}, 190),
                StringDecoder2.decryptString(new byte[]{}, 206));
        // Follows the base class rule to initialize only in the main process; other processes
        // return here, so isInited stays false in them.
        if (!ProcessUtils.isMainProcess(app.getApplicationContext())) {
            Logger.log(StringDecoder.decryptString(new byte[]{}, 49),
                    StringDecoder2.decryptString(new byte[]{}, 49));
            return;
        }
        ConfigData holder = ActivityHolder.getInstance().getCurrent();
        Logger.log(StringDecoder.decryptString(new byte[]{}, 155),
                StringDecoder.decryptString(new byte[]{}, 97) + holder);
        // A null config skips the channel check entirely, so initialization goes ahead.
        if (holder != null) {
            String channel = holder.getValue(StringDecoder.decryptString(new byte[]{}, 185),
                    StringDecoder2.decryptString(new byte[]{}, 239));
            Logger.log(StringDecoder2.decryptString(new byte[]{}, 253),
                    StringDecoder.decryptString(new byte[]{}, 22) + channel);
            // Calling equals on the decoded constant means a null channel is not a match and
            // causes no exception; a matching channel returns before init and before onInitFinish.
            if (StringDecoder.decryptString(new byte[]{}, 154).equals(channel)) {
                return;
            }
        }
        VivoAccountManager.getInstance().init(app);
        // Runs only after init returns normally; if init throws, the flag is not set.
        onInitFinish();
    }
}
