package sdk.api.account.callback.listener.event;

/**
 * 认证事件标记接口
 */
public interface AuthEvent {
}
