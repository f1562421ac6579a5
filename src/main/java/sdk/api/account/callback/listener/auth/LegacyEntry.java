package sdk.api.account.callback.listener.auth;

/**
 * 启停控制接口
 */
public interface LegacyEntry {
    /** 启动 */
    void start();
    /** 关闭 */
    void stop();
    /** 设置启用 */
    void setEnabled(boolean enabled);
}
