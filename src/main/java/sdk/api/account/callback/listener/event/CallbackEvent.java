package sdk.api.account.callback.listener.event;

/**
 * 回调事件标记接口
 */
public interface CallbackEvent {
}
