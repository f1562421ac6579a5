package sdk.api.account.callback.listener.event.result;

/**
 * 结果标记接口
 */
public interface ResultMarker {
}
