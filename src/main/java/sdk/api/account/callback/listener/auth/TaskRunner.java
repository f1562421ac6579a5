package sdk.api.account.callback.listener.auth;

import sdk.api.account.callback.listener.event.ErrorEvent;

/**
 * 任务执行器接口
 */
public interface TaskRunner {
    /** 初始化 */
    void init();
    /** 错误处理 */
    void onError(ErrorEvent error);
    /** 执行任务 */
    void execute();
    /** 设置任务标签 */
    void setTag(String tag);
    /** 取消所有任务 */
    void cancelAll();
    /** 获取状态 */
    int getStatus();
}
