package sdk.api.account.callback.listener.event;

/**
 * 重置事件标记接口
 */
public interface ResetEvent {
}
