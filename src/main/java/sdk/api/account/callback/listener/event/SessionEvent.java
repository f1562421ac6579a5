package sdk.api.account.callback.listener.event;

/**
 * 会话事件标记接口
 */
public interface SessionEvent {
}
