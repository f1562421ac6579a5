package sdk.api.account.callback.listener.event;

/**
 * 错误事件标记接口
 */
public interface ErrorEvent {
}
