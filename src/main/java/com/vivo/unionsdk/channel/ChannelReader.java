/*
 * Reads the channel from the installed APK on a worker thread and reports it to a
 * ChannelInfoCallback. readChannelAsync wraps the context, package name and callback in a
 * ChannelReadTask and hands it to ThreadUtils. The task finds the APK path through the package
 * manager, asks ChannelReaderUtil for a read mode and an initial result, then rereads with the V1
 * or V2 reader for modes 1 and 2. The callback gets the channel, or an empty string when reading
 * throws or an invalid result is found while LaunchTracker is enabled.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.account.LaunchTracker;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class ChannelReader {

    public static void readChannelAsync(final Context context, final ChannelInfoCallback callback) {
        ChannelReadTask task = new ChannelReadTask(context, context.getPackageName(), callback);
        ThreadUtils.runOnWorkerThread(task);
    }

    /**
     * Its inputs are final fields, so the worker thread sees the values fixed at construction.
     */
    public static class ChannelReadTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback the result would go nowhere, so nothing is read.
            if (callback == null) {
                return;
            }

            try {
                String sourceDir = context.getPackageManager()
                        .getApplicationInfo(packageName, 0).sourceDir;
                File sourceFile = new File(sourceDir);

                int mode = ChannelReaderUtil.getMode(sourceFile, packageName);
                ChannalInfo channalInfo = ChannelReaderUtil.readChannel(sourceFile, packageName);

                // Modes other than 1 and 2 keep the result from ChannelReaderUtil.readChannel;
                // modes 1 and 2 replace it with the matching reader's result.
                switch (mode) {
                    case 1:
                        channalInfo = V1ChannelReader.readChannel(sourceFile, packageName);
                        break;
                    case 2:
                        channalInfo = V2ChannelReader.readChannl(sourceFile, packageName);
                        break;
                    default:
                        break;
                }

                // An invalid result becomes an empty string only when LaunchTracker is enabled,
                // after logging the stored exception if there is one; otherwise execution
                // continues and passes on whatever getChannel returns.
                if (!channalInfo.isRight()) {
                    if (LaunchTracker.getInstance().isEnabled()) {
                        if (channalInfo.mException != null) {
                            LOG.i(
                                    EncryptedStrings.decode(new byte[]{}, 231),
                                    StringDecoder.decode(new byte[]{}, 157),
                                    channalInfo.mException);
                        } else {
                            LOG.i(
                                    EncryptedStrings.decode(new byte[]{}, 240),
                                    StringDecoder.decode(new byte[]{}, 193));
                        }
                        callback.onReadResult("");
                        return;
                    }
                }
                String channel = channalInfo.getChannel();
                LOG.i(EncryptedStrings.decode(new byte[]{}, 243), EncryptedStrings.decode(new byte[]{}, 76) + channel);
                callback.onReadResult(channel);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 68), EncryptedStrings.decode(new byte[]{}, 40), e);
                callback.onReadResult("");
            }
        }
    }
}
