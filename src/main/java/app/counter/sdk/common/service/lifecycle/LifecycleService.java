/*
 * Declares the callbacks an implementation receives for the app's stages (prepare, init,
 * base-context attach, application create) and for each activity's create, resume, pause and
 * destroy; the interface itself enforces no call order.
 */
package app.counter.sdk.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The app and activity lifecycle service (LifecycleServiceImpl), registered in com.fenberel.ProviderRegistry.
 */
public interface LifecycleService {
    void onPrepare();

    void onInit(Context context);

    void onAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
