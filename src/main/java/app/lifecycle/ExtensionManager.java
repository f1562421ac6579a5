/*
 * Loads a list of extension class names from an app config, creates those classes by reflection
 * and runs their setup hooks, and fans Android application and activity lifecycle events out to
 * registered listeners. The shared instance comes from SingletonBase. applicationAttachBaseContext
 * drives the first phase: it fills extConfigNames, runs reInit once over those names, then
 * notifies listeners. A separate call to init later runs a second pass through initExts.
 * Initializer instances are kept in extInstances, so an object created by reInit is reused by
 * initExts, while other classes are created afresh on each pass and reached through a reflective
 * method taking a Context.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.config.asset.ConfigLoader;
import app.config.asset.Logger;
import app.sdk.http.core.singleton.SingletonBase;
import app.lifecycle2.AppContextHolder;
import app.text.lookup.AppTextProvider;

public final class ExtensionManager extends SingletonBase {
    /**
     * Listeners in registration order; addLifeCycleListener accepts nulls and duplicates, and
     * nulls are skipped at dispatch.
     */
    private final ArrayList<LifeCycleListener> lifeCycleListeners = new ArrayList();
    /**
     * Class names filled by loadExtConfig; reInit and init walk them in this order, so the list
     * must be loaded before either runs.
     */
    private final ArrayList<String> extConfigNames = new ArrayList();
    /**
     * Set by the first init call and never cleared, so later calls only log, even after
     * loadExtConfig has replaced the names.
     */
    private boolean initDone = false;
    /**
     * Set by the first reInit call and never cleared, so reInit's loop runs at most once per
     * instance.
     */
    private boolean reInitDone = false;
    /**
     * Single callback slot used by onPayResult; null means results are dropped.
     */
    private ResultCallback payResultListener = null;
    /**
     * Maps a class name to its Initializer; only Initializer instances are stored, and only after
     * their hook returned without throwing.
     */
    private HashMap<String, Initializer> extInstances = new HashMap();

    public static ExtensionManager getInstance() {
        // Returns the instance SingletonBase holds for this class, cast back to ExtensionManager.
        return (ExtensionManager) SingletonBase.getInstance(ExtensionManager.class);
    }

    // Collects the extension class names from the JSON entries of the config.
    public void loadExtConfig(Context context) {
        // Clearing first makes a repeated call replace the list instead of appending to it.
        this.extConfigNames.clear();
        try {
            // Each line read is parsed as a standalone JSON object; any exception, such as a
            // malformed line, ends the loop but keeps the names already added.
            List names = ConfigLoader.loadConfigLines(context, AppTextProvider
                    .sharedInstance().lookupText(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 39)));
            Logger.info(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 100), u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 81) + names.size());
            for (int i = 0; i < names.size(); i++) {
                String str = (String) names.get(i);
                // Blank lines are skipped without being parsed.
                if (!TextUtils.isEmpty(str)) {
                    JSONObject jsonObject = new JSONObject(str);
                    // Lines lacking the looked-up key add nothing, so the list can end up shorter
                    // than the line count logged above.
                    if (jsonObject.has(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 26))) {
                        this.extConfigNames.add(jsonObject.getString(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 161)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 118), u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 81) + this.extConfigNames.size());
    }

    public void activityOnCreate(Activity activity) {
        // The ArrayList iterator is fail-fast, so a listener that registers another listener from
        // inside this callback gets a ConcurrentModificationException.
        Iterator<LifeCycleListener> it = this.lifeCycleListeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener l = it.next();
            if (l != null) {
                l.onActivityCreate(activity);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator<LifeCycleListener> it = this.lifeCycleListeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener l = it.next();
            if (l != null) {
                l.onActivityPause(activity);
            }
        }
    }

    public void activityOnResume(Activity activity) {
        Iterator<LifeCycleListener> it = this.lifeCycleListeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener l = it.next();
            if (l != null) {
                l.onActivityResume(activity);
            }
        }
    }

    /**
     * No null or duplicate check: a listener added twice is called twice per event.
     */
    public void addLifeCycleListener(LifeCycleListener listener) {
        this.lifeCycleListeners.add(listener);
    }

    public void applicationAttachBaseContext(Application app) {
        Logger.info(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 40), u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 222));
        // Config must be loaded before reInit, since reInit iterates extConfigNames; listeners
        // hear of the attach only after extensions have had their reInit hook.
        loadExtConfig(app);
        reInit();
        Iterator<LifeCycleListener> it = this.lifeCycleListeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener l = it.next();
            if (l != null) {
                l.onAttachBaseContext(app);
            }
        }
    }

    /**
     * Only notifies listeners; extension init is not started here and needs a separate call to
     * init.
     */
    public void applicationOnCreate(Application app) {
        Logger.info(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 67), u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 174));
        Iterator<LifeCycleListener> it = this.lifeCycleListeners.iterator();
        while (it.hasNext()) {
            LifeCycleListener l = it.next();
            if (l != null) {
                l.onApplicationCreate(app);
            }
        }
    }

    public void init() {
        StringBuilder msg = new StringBuilder();
        msg.append(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 113));
        msg.append(this.extConfigNames.toString());
        Logger.debug(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 127), msg.toString());
        // The guard lets only the first call create extensions; the log above still runs on every
        // call.
        if (!this.initDone) {
            this.initDone = true;
            Iterator<String> it = this.extConfigNames.iterator();
            while (it.hasNext()) {
                initExts(it.next());
            }
        }
    }

    /**
     * Sets up one extension by name; any failure is printed and swallowed, so callers never see an
     * exception.
     */
    public void initExts(String className) {
        StringBuilder msg = new StringBuilder();
        msg.append(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 116));
        msg.append(className);
        Logger.debug(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 169), msg.toString());
        ClassLoader classLoader = ExtensionManager.class.getClassLoader();
        try {
            // An entry exists when reInit or an earlier initExts created an Initializer for this
            // name; it is reused instead of loading the class again.
            if (this.extInstances.containsKey(className)) {
                StringBuilder msg2 = new StringBuilder();
                msg2.append(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 77));
                msg2.append(className);
                Logger.warn(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 185), msg2.toString());
                Initializer exist = this.extInstances.get(className);
                // init runs on a cached instance only when it is non-null and its isExecInit flag
                // is still false, as for an object that so far has only had reInit.
                if (!(exist == null || exist.isExecInit)) {
                    Logger.warn(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 158), u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 149));
                    exist.init(AppContextHolder.getInstance().getApplication());
                    return;
                }
                return;
            }
            // newInstance needs an accessible no-argument constructor; otherwise it throws and the
            // catch below ends this extension's setup.
            Class<?> plugClass = classLoader.loadClass(className);
            Object ins = plugClass.newInstance();
            if (ins != null) {
                if (ins instanceof Initializer) {
                    Logger.warn(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 247), u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 61));
                    Initializer abstractInit = (Initializer) ins;
                    // The flag is set before init, but the instance is cached only after init
                    // returns, so an init that throws leaves nothing cached and a later call loads
                    // a new instance.
                    abstractInit.isExecInit = true;
                    abstractInit.init(AppContextHolder.getInstance().getApplication());
                    this.extInstances.put(className, abstractInit);
                    return;
                }
                // Other extension classes are initialized through a reflective call taking a Context.
                Method init = plugClass.getDeclaredMethod(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 201), Context.class);
                if (init != null) {
                    // Non-Initializer instances are not cached, so each initExts call for such a
                    // name runs a fresh object; they receive getContext(), while Initializers
                    // receive getApplication().
                    init.invoke(ins, AppContextHolder.getInstance().getContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks fanned out by the activity and application dispatch methods above, one method per
     * event.
     */
    public interface LifeCycleListener {
        void onActivityCreate(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);

        void onApplicationCreate(Application application);

        void onAttachBaseContext(Application application);
    }

    /**
     * Receives the two values passed to onPayResult unchanged.
     */
    public interface ResultCallback {
        void onResult(int i, long j);
    }

    public void onPayResult(int resultCode, long msg) {
        // Reading the field once means the null check and the call use the same callback, even if
        // setOnPayResult swaps it in between.
        ResultCallback callback = this.payResultListener;
        if (callback != null) {
            callback.onResult(resultCode, msg);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    public void setOnPayResult(ResultCallback callback) {
        this.payResultListener = callback;
    }

    /**
     * Runs its loop once per instance, guarded by reInitDone; each name has its own try, so a
     * class that throws is skipped and the loop moves on to the next name.
     */
    public void reInit() {
        if (!this.reInitDone) {
            this.reInitDone = true;
            Iterator<String> it = this.extConfigNames.iterator();
            while (it.hasNext()) {
                String c = it.next();
                ClassLoader classLoader = ExtensionManager.class.getClassLoader();
                try {
                    if (this.extInstances.containsKey(c)) {
                        StringBuilder msg = new StringBuilder();
                        msg.append(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 5));
                        msg.append(c);
                        Logger.warn(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 105), msg.toString());
                        Initializer exist = this.extInstances.get(c);
                        // reInit runs on a cached instance only when it is non-null and its
                        // isExecReInit flag is false.
                        if (exist != null && !exist.isExecReInit) {
                            Logger.warn(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 102), u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 114));
                            exist.reInit(AppContextHolder.getInstance().getApplication());
                        }
                        return;
                    } else {
                        Class<?> plugClass = classLoader.loadClass(c);
                        Object ins = plugClass.newInstance();
                        if (ins != null) {
                            // Example: with names A (an Initializer) and B (a plain class), this
                            // loop caches A after its reInit and runs B's method on an object that
                            // is then dropped; init later calls init on the cached A and builds a
                            // new B.
                            if (ins instanceof Initializer) {
                                Logger.warn(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 127), u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 222));
                                Initializer abstractInit = (Initializer) ins;
                                abstractInit.isExecReInit = true;
                                abstractInit.reInit(AppContextHolder.getInstance().getApplication());
                                this.extInstances.put(c, abstractInit);
                            } else {
                                // Other extension classes are re-initialized through a reflective call taking a Context.
                                Method reInit = plugClass.getDeclaredMethod(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 227), Context.class);
                                if (reInit != null) {
                                    reInit.invoke(ins, AppContextHolder.getInstance().getContext());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failing extension is skipped silently.
                }
            }
        }
    }
}
