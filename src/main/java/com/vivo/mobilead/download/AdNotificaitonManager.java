/*
 * Shows and updates one download-progress notification through a single shared instance. Callers
 * get the instance with from(), call init with a Context, then call showNotification repeatedly
 * with a progress value. Each call reuses the cached channel, builder and large-icon bitmap and
 * posts under the same ID, so the existing entry is updated rather than duplicated. cancel removes
 * that entry.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;
import com.zf.mrzl.vivo.R;

import app.protect.runtime.strings.codec.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdNotificaitonManager {

    /**
     * Fixed ID shared by notify and cancel, so every post replaces the same entry and cancel
     * removes it.
     */
    private static final int NOTIFICATION_ID = 0x0B;
    private static final String NOTIFICATION_COMMON_CHANNEL_ID = null;
    private static final String NOTIFICATION_SUSPEND_CHANNEL_ID = null;
    /**
     * Marked volatile so the double-checked locking in from() hands other threads a fully
     * constructed instance.
     */
    private static volatile AdNotificaitonManager mInstance;
    private Notification.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private NotificationChannel mNotificationChannel;
    private Context mContext;
    private String mIconUrl;
    private Bitmap mBitmap;

    private AdNotificaitonManager() {
    }

    public static AdNotificaitonManager from() {
        if (null == mInstance) {
            synchronized (AdNotificaitonManager.class) {
                if (null == mInstance) {
                    mInstance = new AdNotificaitonManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Does nothing until init has set the manager.
     */
    public void cancel() {
        if (null != mNotificationManager) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Must run before showNotification, which returns without posting while the manager or context
     * is still null.
     */
    public void init(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 149));
        this.mContext = context;
    }

    public void showNotification(float progress, final String iconUrl) {
        if (null == mNotificationManager || null == mContext) {
            return;
        }
        // Notification channels exist only on API 26 and later. The channel is created once and
        // kept with lights, vibration and sound turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null == mNotificationChannel) {
                mNotificationChannel = new NotificationChannel(StringDecoder.decryptString(new byte[]{}, 104), StringDecoder.decryptString(new byte[]{}, 211), NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationChannel.setDescription(StringDecoder.decryptString(new byte[]{}, 159));
                mNotificationChannel.enableLights(false);
                mNotificationChannel.enableVibration(false);
                mNotificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
        }
        // The builder is created once. Later calls only change the title, the progress and
        // possibly the large icon.
        if (null == mBuilder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder = new Notification.Builder(mContext, StringDecoder.decryptString(new byte[]{}, 165));
            } else mBuilder = new Notification.Builder(mContext);

            mBuilder.setAutoCancel(false)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }
        // Looks up the bitmap only for a non-empty URL that differs from the last one, so repeated
        // progress calls for the same icon skip the lookup.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(this.mIconUrl)) {
            this.mIconUrl = iconUrl;
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
        }
        // When no bitmap is cached, this retries MaterialHelper and then falls back to an asset
        // bitmap. The large icon is set only on this path.
        if (null == mBitmap) {
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
            if (null == mBitmap) {
                mBitmap = AssetsTool.getBitmap(mContext, StringDecoder.decryptString(new byte[]{}, 82));
            }
            mBuilder.setLargeIcon(mBitmap);
        }
        if (null != mBuilder && null != mNotificationManager) {
            // Progress is truncated to int for both the title and the bar. For example, 42.7 shows
            // as 42 out of a fixed maximum of 100, on a determinate bar.
            mBuilder.setContentTitle(StringDecoder.decryptString(new byte[]{}, 60) + (int) progress + EncryptedStrings.decryptString(new byte[]{}, 239));
            mBuilder.setProgress(100, (int) progress, false);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }
}
