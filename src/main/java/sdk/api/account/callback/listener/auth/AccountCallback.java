package sdk.api.account.callback.listener.auth;

import sdk.api.account.callback.listener.event.LoginEvent;

/**
 * 账号回调接口
 */
public interface AccountCallback {
    /** 取消操作 */
    void cancel();
    /** 初始化回调 */
    void init();
    /** 清除数据 */
    void clear();
    /** 释放资源 */
    void release();
    /** 设置 Token */
    void setToken(String token);
    /** 设置用户 ID */
    void setUserId(String userId);
    /** 事件回调 */
    void onEvent(LoginEvent event);
    /** 错误回调 */
    void onError(String error);
}
