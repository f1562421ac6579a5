package sdk.api.account.callback.listener.auth;

import sdk.api.account.callback.listener.event.ResetEvent;

/**
 * 带重置事件的回调接口
 */
public interface DensityUtil2 {
    /** 取消 */
    void cancel();
    /** 初始化 */
    void init();
    /** 重置事件回调 */
    void onReset(ResetEvent event);
    /** 清除数据 */
    void clear();
    /** 释放资源 */
    void release();
    /** 设置 Token */
    void setToken(String token);
    /** 设置用户 ID */
    void setUserId(String userId);
    /** 设置消息 */
    void setMessage(String message);
}
