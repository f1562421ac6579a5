package app.ads.control;

import android.app.Activity;
import android.view.View;

/**
 * 视图宿主接口
 *
 */
public interface ViewHost {
    /**
     * 获取当前宿主的 Activity
     * @return 关联的 Activity 实例
     */
    Activity getActivity();

    /**
     * 视图级动作回调
     * @param view 触发事件的视图
     * @param action 动作标识字符串
     */
    void onViewAction(View view, String action);
}
