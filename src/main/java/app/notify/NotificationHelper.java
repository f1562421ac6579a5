package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.filereceiver.FileActionReceiver;
import com.zf.mrzl.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder2;

public class NotificationHelper {
    public static NotificationHelper instance;
    public Context context;
    public NotificationManager notificationManager;
    public HashMap<String, String> notificationIds;
    public HashMap<String, File> files;
    public Notification notification;
    public RemoteViews remoteViews;
    public NotificationCompat.Builder builder;
    public int smallIconRes = R.drawable.l8h; //默认小图标

    public NotificationHelper(Context ctx) {
        String key0 = StringDecoder2.decryptString(new byte[]{}, 250);
        notificationManager = (NotificationManager) ctx.getSystemService(key0); // 通过 getSystemService 获取 NotificationManager
        context = ctx;
        notificationIds = new HashMap<>();
        files = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new NotificationHelper(ctx);
        }
        return instance;
    }

    public final int hashId(String id) {
        long hash = computeHash(id.getBytes());
        hash &= ~(0L);
        return (int) hash;
    }

    public long computeHash(byte[] b) {
        int i = 0;
        long hash = 0;
        int len = b.length;
        while (i < len) {
            hash = (hash << 4) + (b[i++] & 0xff);
            long high;
            long highBit28 = hash & ~0xFFFFFFFL;
            high = highBit28;
            if (high != 0L) {
                hash ^= (high >> 24);
                hash ^= high;
            }
        }
        return hash;
    }

    /**
     * 显示通知
     *
     * @param title   标题
     * @param message 内容
     * @param key     用于标识notificationId 的 key，比如uri
     * @param type    随点击广播一起发送的类型值
     * @param style   2：自定义布局（带进度条）；3：沿用上一次的 Builder；其他：普通通知
     */
    public void showNotification(String title, String message, String key, int type, int style) {
        if (TextUtils.isEmpty(key)) return;
        int notificationId = hashId(key);
        notificationIds.put(key, String.valueOf(notificationId));

        if (style == 2) { // 进度条类型
            builder = buildProgressBuilder(context, notificationId, title, message, key, smallIconRes, type);
        } else if (style != 3) { // 文本和图片类型
            builder = buildBuilder(context, notificationId, title, message, key, smallIconRes, type);
        }

        notification = builder.build();
        cancelNotification(notificationId);
        notificationManager.notify(notificationId, notification);
    }

    public void cancelByKey(String key) {
        if (this.notificationManager != null) {
            String notificationId = notificationIds.get(key);
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.cancel(Integer.parseInt(notificationId));
                notificationIds.remove(key);
            }
            files.remove(key);
        }
    }

    public void cancelNotification(int id) {
        if (this.notificationManager != null) {
            notificationManager.cancel(id);
            notificationIds.remove(String.valueOf(id));
        }
    }

    public final NotificationCompat.Builder buildProgressBuilder(Context context, int notificationId, String title, String message, String key, int smallIconRes, int type) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.lms, smallIconRes);
        remoteViews.setTextViewText(R.id.me2, title);
        remoteViews.setTextViewText(R.id.nje, message);

        Intent intent = new Intent(context, FileActionReceiver.class);
        String action = EncryptedStrings.decryptString(new byte[]{}, 192);
        intent.setAction(action);

        String typeValue = EncryptedStrings.decryptString(new byte[]{}, 72);
        intent.putExtra(typeValue, type);

        String notificationIdValue = EncryptedStrings.decryptString(new byte[]{}, 48);
        intent.putExtra(notificationIdValue, notificationId);

        String keyValue = StringDecoder2.decryptString(new byte[]{}, 81);
        intent.putExtra(keyValue, key);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = notificationId + "";

        // 适配 Android 8.0 通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(message);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null); //设置震动模式为null
            notificationManager.createNotificationChannel(channel);
        }

        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title) // 标题
                .setContentText(message) // 信息
                .setSmallIcon(smallIconRes) // 小图标
                .setWhen(System.currentTimeMillis())
                .setChannelId(channelId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconRes)) // 大图标
                .setContentIntent(pendingIntent) // 点击事件
                .setPriority(Notification.PRIORITY_LOW) // 设置优先级为低
                .setCustomContentView(remoteViews) // 设置自定义布局
                .setContent(remoteViews) // 设置通知内容
                .setVisibility(Notification.VISIBILITY_PUBLIC) // 在锁屏界面也显示通知
                .setOngoing(true) // 设置通知为进行中，不可清除
                .setAutoCancel(true); // 点击后自动取消
    }


    public final NotificationCompat.Builder buildBuilder(Context context, int notificationId, String title, String message, String key, int smallIconRes, int type) {
        String action = StringDecoder2.decryptString(new byte[]{}, 85);
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(action);

        String typeKey = StringDecoder2.decryptString(new byte[]{}, 129);
        intent.putExtra(typeKey, type);

        String notificationIdValue = EncryptedStrings.decryptString(new byte[]{}, 208);
        intent.putExtra(notificationIdValue, notificationId);

        String keyValue = EncryptedStrings.decryptString(new byte[]{}, 144);
        intent.putExtra(keyValue, key);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = notificationId + "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(message);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null); //设置震动模式为null
            notificationManager.createNotificationChannel(channel);
        }

        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(smallIconRes)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconRes))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW) // 设置优先级为低
                .setDefaults(8)
                .setVisibility(Notification.VISIBILITY_PUBLIC) // 在锁屏界面也显示通知
                .setOngoing(true) // 设置通知为进行中，不可清除
                .setOnlyAlertOnce(true) //静默更新
                .setAutoCancel(true); // 点击后自动取消
    }

    /**
     * 显示完成状态并记录文件
     *
     * @param file 对应的文件
     * @param uri  通知的 key
     */
    public void onDownloadComplete(File file, String uri) {
        if (this.notificationManager != null && this.builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.v7r, View.GONE);
                String title = StringDecoder2.decryptString(new byte[]{}, 59);
                remoteViews.setTextViewText(R.id.me2, title);
                remoteViews.setViewVisibility(R.id.nje, View.VISIBLE);
                remoteViews.setProgressBar(R.id.v7r, 100, 100, false);
            } else {
                String contentText = EncryptedStrings.decryptString(new byte[]{}, 93);
                builder.setContentText(contentText);
                builder.setProgress(100, 100, false);
            }

            // 优先使用该 uri 对应的通知ID
            String id = StringDecoder2.decryptString(new byte[]{}, 199);
            if (notificationIds != null && !TextUtils.isEmpty(uri) && notificationIds.containsKey(uri)) {
                id = notificationIds.get(uri);
            }
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
            files.put(uri, file);
        }
    }

    public File getFile(String uri) {
        return files.get(uri);
    }

    public void updateProgress(int progress, String uri) {
        if (this.notificationManager != null && this.builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.v7r, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.nje, View.GONE);
                remoteViews.setProgressBar(R.id.v7r, 100, progress, false);
            } else {
                builder.setContentText(progress + StringDecoder2.decryptString(new byte[]{}, 209));
                builder.setProgress(100, progress, false);
                if (progress >= 100) {
                    String contentText = StringDecoder2.decryptString(new byte[]{}, 206);
                    builder.setContentText(contentText);
                }
            }

            String id = notificationIds.get(uri);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
        }
    }
}
