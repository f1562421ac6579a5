/*
 * Start-up hooks: one receives the Application at creation, one the Context it attaches to, and
 * one a FinishCallback.
 */
package sdk.api.account.callback.listener.auth;

import android.app.Application;
import android.content.Context;

import sdk.api.account.callback.listener.event.FinishCallback;

/**
 * The app start-up service (SdkInitModule), registered in com.zaldara.ModuleRegistry.
 */
public interface AppLifecycle {
    void onAppCreate(Application application);

    void onAttach(Context context);

    void setFinishCallback(FinishCallback callback);
}
