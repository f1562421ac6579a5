/*
 * Status event contract whose only member accepts an integer status value.
 */
package sdk.api.account.callback.listener.event;

/**
 * 状态事件接口
 */
public interface StatusEvent {
    void setStatus(int status);
}
