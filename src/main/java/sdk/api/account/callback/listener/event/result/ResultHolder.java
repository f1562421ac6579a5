package sdk.api.account.callback.listener.event.result;

/**
 * 泛型结果标记接口
 */
public interface ResultHolder<T> {
}
