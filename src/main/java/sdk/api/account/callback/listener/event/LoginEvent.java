package sdk.api.account.callback.listener.event;

/**
 * 登录事件标记接口
 */
public interface LoginEvent {
}
