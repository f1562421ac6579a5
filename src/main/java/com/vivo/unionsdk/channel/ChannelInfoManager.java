/*
 * Resolves the app's channel once, persists it, and answers callers with channel info fetched from
 * a server. init either restores the saved channel and read state, or starts a background read of
 * the installed package whose result arrives through onReadResult. That first result saves the
 * channel, sends it through the command client, and calls requestChannel if listeners are waiting.
 * registerCallback queues a listener, and dispatchResult delivers to every queued listener on the
 * main thread and then empties the queue. init must run first, because the other calls rely on the
 * context it stores.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AbilityProvider;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHolder;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

/**
 * 渠道管理<br>
 */
public class ChannelInfoManager implements ChannelInfoCallback {

    /**
     * 中心数据的实时结果
     */
    private AtomicBoolean resultReady = new AtomicBoolean(false);

    /**
     * 是否正在执行请求
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * 初次读取接口返回码<br>
     * 0：没有读取或请求失败<br>
     * 1：接口返回1；此时不请求sdk服务器
     * 2：0回调，请求sdk服务器
     */
    private int readState = 0;

    /**
     * 已缓存的读取结果，回调给多处使用
     */
    private String cachedResult = null;

    /**
     * Application context set by init; readChannel does nothing while it is null, and
     * requestChannel and sendChannelInfoToServer need it.
     */
    private Context context;

    /**
     * Loaded from storage in init or taken from the first read result; null or empty means no
     * channel is known yet.
     */
    private String channel;

    /**
     * Bound to the main looper, so listeners run on the UI thread whatever thread produced the
     * result.
     */
    private Handler mainHandler;

    private ChannelInfoManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The instance is created when this holder class is first loaded, so the JVM's
     * class-initialisation locking makes creation happen once.
     */
    public static class InstanceHolder {
        private static final ChannelInfoManager instance = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return instance;
        }
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getChannel() {
        return channel;
    }

    /**
     * 渠道初始化
     */
    public void init(final Context ctx) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an activity.
        context = ctx.getApplicationContext();

        channel = AbilityProvider.getInstance(context).getSavedChannel();
        // An empty saved channel starts an asynchronous read of the installed package; the result
        // later comes back through onReadResult on a worker thread.
        if (TextUtils.isEmpty(channel)) {
            //缓存没有值的情况，代表第一次进入
            ChannelReader.readChannelAsync(context, this);
            return;
        }

        LOG.d(StringDecoder.decode(new byte[]{}, 107), EncryptedStrings.decode(new byte[]{}, 233));

        //直接从缓存中获取，不请求服务器
        resultReady.set(true);
        // The saved read state is restored with the channel, so a later registerCallback can
        // either dispatch directly (state 1) or ask the server.
        readState = AbilityProvider.getInstance(context).getSavedReadState();
    }

    /**
     * 注册渠道信息变化监听<br>
     * 当有渠道信息变化时，会被执行
     */
    public void registerCallback(ChannelInfoCallback callback) {
        // The listener stays queued until a dispatch runs; if no result is ready yet, it waits for
        // onReadResult, which requests the server when the queue is not empty.
        callbacks.add(callback);
        if (resultReady.get()) {
            if (readState == 1) {
                // Whatever is passed here, dispatchResult swaps in the channel while readState is
                // 1. For example, after init restores channel "abc" with state 1, the listener
                // receives "abc" without a network call.
                dispatchResult(cachedResult);
            } else {
                requestChannel();
            }
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 186));
    }

    /**
     * 请求渠道信息并回调
     */
    private void requestChannel() {
        // Without a channel there is nothing to query, so listeners get an empty string straight
        // away.
        if (TextUtils.isEmpty(channel)) {
            dispatchResult(null);
            return;
        }
        ChannelInfoRequest.request(context.getPackageName(), channel, new ResultCallback() {
            @Override
            public void onResult(int retcode, String channelInfo) {
                // Maps the request code to readState: 0 is a fresh server answer (state 2); 1 is a
                // cached answer, which is also persisted so init can skip the server next time;
                // any other code (-1 or -2 from ChannelInfoRequest) resets the state to 0 and is
                // reported.
                switch (retcode) {

                    case 0:
                        readState = 2;
                        break;

                    case 1:
                        readState = 1;
                        //缓存读取状态
                        AbilityProvider.getInstance(context).setStatus(1);
                        break;

                    default:
                        readState = 0;
                        PayReporter.reportEvent(context, EncryptedStrings.decode(new byte[]{}, 251),
                                new String[]{String.valueOf(retcode)});
                        break;
                }
                // Dispatch happens for every code, so waiting listeners are answered even when the
                // request failed.
                dispatchResult(channelInfo);
            }
        });
    }

    /**
     * ChannelInfoCallback implements
     */
    @Override
    public void onReadResult(String rawChannel) {
        LOG.d(StringDecoder.decode(new byte[]{}, 74),
                EncryptedStrings.decode(new byte[]{}, 249) + callbacks.size());

        // Only the first result after resultReady was cleared is used; later ones are logged and
        // ignored.
        if (resultReady.get()) {
            LOG.d(EncryptedStrings.decode(new byte[]{}, 65), EncryptedStrings.decode(new byte[]{}, 61));
            return;
        }

        resultReady.set(true);

        channel = rawChannel;
        // Persisting the channel lets init take the cached path on later launches instead of
        // reading the package again.
        AbilityProvider.getInstance(context).saveChannel(channel);

        sendChannelInfoToServer();

        // Listeners that registered before the result was ready are served now; with none queued,
        // the server request waits for the next registerCallback.
        if (callbacks.size() > 0) {
            requestChannel();
        }
    }

    /**
     * 启动渠道读取
     */
    public void readChannel() {
        // Proceeds only when no channel is known, init has supplied a context and no network read
        // is running; resultReady is then cleared so the coming onReadResult is accepted.
        if (!TextUtils.isEmpty(channel)) {
            return;
        }

        if (context == null) {
            return;
        }

        if (loading.get()) {
            return;
        }

        resultReady.set(false);
        loading.set(true);

        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    /**
     * Receives the code and message from ChannelInfoRequest: 1 for a cached answer, 0 for a fresh
     * one, negative for failures.
     */
    public interface ResultCallback {
        void onResult(int retcode, String channelInfo);
    }

    /**
     * 渠道监听集合
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();

    /**
     * Does nothing when no listeners are queued. The result and readState are read on the main
     * thread when the posted task runs, not when it is posted.
     */
    private void dispatchResult(final String result) {
        int size = callbacks.size();
        if (size == 0) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null becomes an empty string, and in state 1 the saved channel replaces the
                // server text.
                String resultStr = result == null ? "" : result;
                if (readState == 1) {
                    resultStr = channel;
                }

                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(resultStr);
                }

                // Clearing after delivery gives each registration exactly one answer; a listener
                // must register again to get another.
                callbacks.clear();

                LOG.d(EncryptedStrings.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 13) + resultStr);
            }
        });
    }

    /**
     * 发送渠道信息到服务器
     */
    private void sendChannelInfoToServer() {
        // The channel is sent only when it is non-empty and the dynamic client is not active.
        if (!TextUtils.isEmpty(channel) && !DynamicClientHolder.getInstance().isActive()) {
            SendChannelInfoCommand cmd = new SendChannelInfoCommand();
            cmd.setParams(channel);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            LOG.d(EncryptedStrings.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 230) + channel);
        }
    }
}
