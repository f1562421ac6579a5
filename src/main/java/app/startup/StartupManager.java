/*
 * Loads startup modules by class name and signals completion once. A flag-guarded init
 * reflectively instantiates each name in moduleClassNames and keeps the modules whose init
 * succeeds. It then finishes after 5000 ms (stage 2) when names are registered, or at once (stage
 * 1) otherwise. Finishing posts the stored listener to the main thread, where it is invoked and
 * then cleared.
 */
package app.startup;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle2.AppContextHolder;
import app.sdk.http.core.singleton.SingletonBase;
import app.config.asset.Logger;
import app.config.asset.MainThread;
import app.text.codec.string.table.StringCodec;
import app.text.codec.string.table.StringTable;

public class StartupManager extends SingletonBase {

    public interface StageTag {
    }

    /**
     * Shared across instances; loadModules reads it in order, and in init only its size decides
     * between a delayed and an immediate finish.
     */
    public static final List<String> moduleClassNames = new ArrayList<String>();

    public final List<BaseModule> modules = new ArrayList<BaseModule>();

    public boolean initialized = false;

    public OnFinishListener finishListener = null;

    static {
        StringTable.decode(new byte[]{}, 104);
    }

    public static StartupManager getManager() {
        return (StartupManager) getInstance(StartupManager.class);
    }

    public final void loadModules() {
        String className;

        for (int i = 0; i < moduleClassNames.size(); ++i) {
            className = moduleClassNames.get(i);

            loadModule(className);
        }
    }

    /**
     * @param className 完整类名
     * @return 模块加载成功
     */
    public final boolean loadModule(String className) {
        if (className == null) {
            return false;
        }

        Class<?> moduleClass = null;

        try {
            Class<?> preBaseClass = BaseModule.class;
            moduleClass = Class.forName(className);
            // A class that is not a BaseModule subclass falls through to return false; a missing
            // class or failing constructor is printed and also yields false.
            if (preBaseClass.isAssignableFrom(moduleClass)) {
                BaseModule module = (BaseModule) moduleClass.newInstance();
                boolean success = module.init(AppContextHolder.getAppContext().getApplication());
                if (success) {
                    modules.add(module);
                }

                // Returns true even when init reported failure; such a module is just not added to
                // modules.
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public void init() {
        if (initialized) {
            return;
        }

        // Set before loading, so a repeated or reentrant call returns early and modules load at
        // most once.
        initialized = true;
        loadModules();

        // modules registered: finish after a delay, otherwise finish right away
        if (moduleClassNames.size() > 0) {
            scheduleStart();
        } else {
            runStage(1);
        }
    }

    public void runStage(int stage) {
        String message = StringTable.decode(new byte[]{}, 237) + stage;
        Logger.log(StringCodec.decode(new byte[]{}, 34), message);

        // With no listener set yet, nothing is queued, so a listener registered after this call is
        // never invoked by this stage.
        if (finishListener != null) {
            if (stage == 2) {
                Logger.log(StringCodec.decode(new byte[]{}, 80), StringCodec.decode(new byte[]{}, 142));
            }

            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    OnFinishListener listener = finishListener;

                    if (listener != null) {
                        listener.onFinish();
                        // Cleared after firing, so a later stage run does not call the same
                        // listener a second time.
                        finishListener = null;
                    }
                }
            });
        }
    }

    public void scheduleStart() {
        MainThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                runStage(2);
            }
        }, 5000L);
    }

    public void setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public static interface OnFinishListener {
        public void onFinish();
    }
}
