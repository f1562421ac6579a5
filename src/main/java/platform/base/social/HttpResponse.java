package platform.base.social;

import sdk.api.account.callback.listener.event.result.ResultCallback;

/**
 * Receives the WeChat app id once it is known (onResult(String)).
 */
public interface HttpResponse extends ResultCallback {
}
