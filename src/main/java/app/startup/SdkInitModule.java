/*
 * Bridges an application-lifecycle interface to StartupManager: onAttach starts the singleton's
 * one-time module loading, and setFinishCallback wraps the given callback in a finish listener.
 * The callback must be set before startup finishes, or it is never invoked.
 */
package app.startup;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.api.account.callback.listener.auth.AppLifecycle;
import sdk.api.account.callback.listener.event.FinishCallback;

@ServiceImpl
public class SdkInitModule implements AppLifecycle {
    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public void onAttach(Context context) {
        StartupManager.getManager().init();
    }

    @Override
    public void setFinishCallback(FinishCallback callback) {
        StartupManager.getManager().setFinishListener(new StartupManager.OnFinishListener() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
