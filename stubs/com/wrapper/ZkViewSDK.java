package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

/**
 * Stand-in for the outside engine that renders the SDK's interactive ("Zk") reward ads from a downloaded scene
 * file; the engine is not served, so it renders nothing: each load gives no view and then fails (onLoadFailed).
 */
public class ZkViewSDK {
    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    public View loadFullView(Activity activity, Context context, String path, boolean autoPlay, Map params, int layoutId,
                             final Map extInfos, final ActionCallBack callBack) {
        final Map loadParams = params;
        final String sourceId = path;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onLoadFailed(loadParams, sourceId, extInfos);
                }
            }
        });
        return null;
    }

    public void pause(View view) {
    }

    public void resume(View view) {
    }

    public void release(View view) {
    }

    public void setVideoMute(View view, boolean mute) {
    }

    /** An event of the scene (a touch, a gesture). */
    public static class Event {
    }

    /** What a scene tells its ad. */
    public interface ActionCallBack {
        void preLoadInfo(Map params, Map extInfos);

        void onLoadSuccess(Map params, String sourceId, int layoutId, Map extInfos);

        void onLoadFailed(Map params, String sourceId, Map extInfos);

        void onSceneExpose(Map params, String sceneId, String type, int realEvent, Map extInfos);

        void doOtherAction(Map params, String sourceId, Event event, int viewId, Map extInfos);

        void doAction(Map params, String sourceId, Event event, String actionId, int viewId, Map extInfos);

        void doAdClick(Map params, String sourceId, Event event, int viewId, String actionId, int realEvent, Map extInfos);

        void onVideoPlayEnd(Map params, String sourceId, int viewId, int position, int duration, Map extInfos);

        void onVideoPause(Map params, String sourceId, int viewId, int position, int duration, Map extInfos);

        void onVideoProgress(Map params, String sourceId, int viewId, int position, int duration, Map extInfos);

        void onVideoStart(Map params, String sourceId, int viewId, int duration, Map extInfos);
    }
}
