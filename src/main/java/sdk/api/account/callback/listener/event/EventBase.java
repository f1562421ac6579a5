package sdk.api.account.callback.listener.event;

/**
 * 事件标记接口
 */
public interface EventBase {
}
