/*
 * Declares the calls forwarded to one analytics plugin. The abstract methods cover initialisation,
 * the activity lifecycle, the three event forms and the two payment forms. Every other method has
 * an empty body, so a plugin that does not override one silently ignores that call.
 */
package app.stats.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plugin of AnalyticsManager: the calls it forwards. A plugin must take the lifecycle, events and
 * payments; the rest it takes only where it has a use for them.
 */
public abstract class AnalyticsApi {

    /**
     * The boolean reports whether the plugin started with this context.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Three overloads: a bare event id, an id with one label, or an id with a map of string
     * parameters.
     */
    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    /**
     * Two payment overloads: a total amount with its coin value, or one item with count and unit
     * price; source is an int code passed through as given.
     */
    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int number, double price, int source);

    /**
     * Application-level hooks, called with the Application rather than an activity;
     * attachBaseContext runs before the Application's onCreate.
     */
    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void bonus(double amount, int source) {
    }

    public void bonus(String item, int number, double price, int source) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    /**
     * The level hooks name a level by string; finish and fail also carry a reason.
     */
    public void startLevel(String level) {
    }

    public void finishLevel(String level, String reason) {
    }

    public void failLevel(String level, String reason) {
    }

    public void setPlayerLevel(int level) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    /**
     * Both upload hooks take a name and a free-form map; the default discards them.
     */
    public void crashUpload(String name, HashMap<String, Object> data) {
    }

    public void realTimeUpload(String name, HashMap<String, Object> data) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String param) {
    }
}
