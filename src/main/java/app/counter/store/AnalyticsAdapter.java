/*
 * Declares the contract an analytics back end fills in: a boolean init, one hook per activity
 * lifecycle step including activity results, three event overloads (bare id, id with label, id
 * with attribute map) and two payment reports. Callers depend only on these abstract methods, so
 * any subclass can be swapped in; trackEvent is the one member with a body.
 */
package app.counter.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.stats.api.AnalyticsApi;

public abstract class AnalyticsAdapter extends AnalyticsApi {

    public abstract boolean init(Context context);
    public abstract void onCreate(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void event(Context context, String eventId);
    public abstract void event(Context context, String eventId, String label);
    public abstract void event(Context context, String eventId, HashMap<String, String> map);
    public abstract void pay(double total, double currencyAmount, int currencyType);
    public abstract void pay(double total, String key, int channel, double price, int source);

    /**
     * Does nothing by default, so subclasses that do not record named events with attributes need
     * not override it.
     */
    public void trackEvent(Context context, String name, HashMap<String, String> map) {}
}
