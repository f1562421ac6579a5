/*
 * Forwards app lifecycle, analytics and purchase calls to a list of AnalyticsApi plugins, and
 * mirrors some events into BehaviorTracker. The plugins are class names read from XML config
 * documents, and applicationAttachBaseContext is the only caller of loadPlugins, so any dispatch
 * made before it loops over an empty list. init runs once per instance: it initializes each plugin
 * and then sends launch events. The single-id event overload sends ids with a certain prefix on as
 * a map event that carries elapsed session seconds, and sends all other ids straight to the
 * plugins.
 */
package com.talmetec.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.adtracking.helper.DeviceInfo2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.display.cutout.util.EncryptedStrings;
import app.common.lib.strings.codec.StringDecoder;
import app.counter.store.BehaviorTracker;
import app.text.lookup.AppTextProvider;
import app.sdk.http.core.singleton.SingletonBase;
import app.config.asset.ConfigLoader;
import app.config.asset.Prefs;
import app.config.asset.SessionTimer;
import app.stats.api.AnalyticsApi;

public class AnalyticsManager extends SingletonBase {

    /**
     * Filled only by loadPlugin, so dispatch order follows the order in which each class name
     * first appears across the config documents.
     */
    private final List<AnalyticsApi> plugins = new ArrayList<>();
    /**
     * Three states: -1 means not yet probed, 0 means the probe failed, 1 means BehaviorTracker is
     * usable. A failed probe is never retried.
     */
    private int behaviorState = -1;
    /**
     * Guards init so plugin initialization and the launch events run at most once per instance.
     */
    private boolean initialized = false;

    // Reads plugin class names from the XML configs and instantiates each of them.
    private void loadPlugins(Context context) {
        // Names are collected here before any class is loaded, and duplicates are dropped, so a
        // class listed in several documents is created only once.
        List<String> plugNames = new ArrayList<>();
        try {
            final String metaName = AppTextProvider.sharedInstance()
                    .lookupText(EncryptedStrings.decryptString(
                            new byte[]{}, 74));
            List<String> configs = ConfigLoader.loadDocuments(context, metaName);
            // A null or empty result returns before any plugin is loaded, leaving the plugin list
            // unchanged.
            if (configs == null || configs.size() == 0) return;
            for (String data : configs) {
                // Each document is parsed on its own from its String bytes in the platform default
                // charset.
                Element config = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder()
                        .parse(new ByteArrayInputStream(data.getBytes()))
                        .getDocumentElement();
                if (config != null) {
                    // Only the first matching element of each document is read; later ones in the
                    // same document are ignored.
                    Element nameTag = (Element)
                            config.getElementsByTagName(StringDecoder.decodeString(
                                    new byte[]{}, 173)).item(0);
                    if (nameTag != null && !plugNames.contains(nameTag.getTextContent())) {
                        plugNames.add(nameTag.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // A parse or IO failure ends the loop, but the names gathered from earlier documents
            // are still loaded below, because the loading loop sits outside the try.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String name : plugNames) {
            loadPlugin(name, context);
        }
    }

    // Adds the named class as a plugin if it implements AnalyticsApi; failures are ignored.
    private void loadPlugin(String name, Context context) {
        if (name == null) return;
        // Classes are resolved with this class's own loader. newInstance needs an accessible
        // no-argument constructor, and any failure leaves that name out without a trace.
        ClassLoader cl = getClass().getClassLoader();
        try {
            Class<?> c = cl.loadClass(name);
            Class<?> sc = AnalyticsApi.class;
            // Checking assignability first means a class of the wrong type is skipped rather than
            // failing at the cast.
            if (sc.isAssignableFrom(c)) {
                AnalyticsApi api = (AnalyticsApi) c.newInstance();
                plugins.add(api);
            }
        } catch (Exception ex) {

        }
    }

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class);
    }


    // Forwards to the behavior tracker once it is known to be available.
    public void sendKeyBehavior(String msg, HashMap<String, String> ext) {
        if (behaviorState == -1) {
            // The state is set to 0 before the probe, so if getInstance throws, it stays 0 and
            // later calls skip the tracker.
            behaviorState = 0;
            try {
                BehaviorTracker.getInstance();
                behaviorState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (behaviorState == 1) {
            BehaviorTracker.getInstance().keyBehaviorEvent(msg, ext);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsApi api : plugins) {
            api.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsApi api : plugins) {
            api.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsApi api : plugins) {
            api.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsApi api : plugins) {
            api.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsApi api : plugins) {
            api.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // The plugin list is never cleared, so calling this a second time appends a second
        // instance of every plugin.
        loadPlugins(application);
        for (AnalyticsApi api : plugins) {
            api.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsApi api : plugins) {
            api.applicationOnCreate(application);
        }
    }

    public void bonus(double amount, int source) {
        for (AnalyticsApi api : plugins) {
            api.bonus(amount, source);
        }
    }

    public void bonus(String item, int number, double price, int source) {
        for (AnalyticsApi api : plugins) {
            api.bonus(item, number, price, source);
        }
    }

    public void buy(String item, int number, double price) {
        for (AnalyticsApi api : plugins) {
            api.buy(item, number, price);
        }
    }


    public void crashUpload(String name, HashMap<String, Object> data) {
        // The try wraps the whole loop, so a plugin that throws stops delivery to every plugin
        // after it.
        try {
            for (AnalyticsApi api : plugins) {
                api.crashUpload(name, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public void event(Context context, String eventId) {
        // Prefixed ids are rebuilt as a map event. Every other id goes to each plugin as is and
        // reaches the tracker with no extras.
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(EncryptedStrings.decryptString(new byte[]{}, 129))) {
            HashMap<String, String> data = new HashMap<>();
            int deltatime = SessionTimer.sharedInstance().secondsSinceLastStart();
            if (deltatime > 40) {
                String monidx = "" + 40;
                data.put(StringDecoder.decodeString(new byte[]{}, 122), monidx);
                data.put(StringDecoder.decodeString(new byte[]{}, 169), StringDecoder.decodeString(new byte[]{}, 153));
            } else {
                String monidx = "" + deltatime;
                data.put(EncryptedStrings.decryptString(new byte[]{}, 114), monidx);
            }

            String monidx = "" + deltatime;
            data.put(StringDecoder.decodeString(new byte[]{}, 223), monidx);
            // The map overload copies the map for each plugin and also feeds the tracker.
            this.event(context, eventId, data);
        } else {
            for (AnalyticsApi api : plugins) {
                api.event(context, eventId);
            }
            sendKeyBehavior(eventId, null);
        }
    }

    public void event(Context context, String eventId, String label) {
        // A null label falls back to the single-id overload, so prefixed ids are rerouted there
        // too.
        if (label == null) {
            this.event(context, eventId);
        } else {
            for (AnalyticsApi api : plugins) {
                api.event(context, eventId, label);
            }
            HashMap<String, String> ext = new HashMap<>(1);
            ext.put(eventId, label);
            sendKeyBehavior(eventId, ext);
        }
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
        try {
            // A null params map throws here, and the catch below swallows it, so nothing is sent.
            // Each plugin and the tracker get separate copies, so a change made by one receiver is
            // not seen by the others.
            HashMap<String, String> ext = new HashMap<>(params);
            for (AnalyticsApi api : plugins) {
                api.event(context, eventId, new HashMap<>(ext));
            }
            sendKeyBehavior(eventId, new HashMap<>(ext));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike event, this passes the caller's map itself to every plugin and never reaches the
     * tracker.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        for (AnalyticsApi api : plugins) {
            api.eventValue(context, eventId, params, value);
        }
    }

    public void failLevel(String level, String reason) {
        for (AnalyticsApi api : plugins) {
            api.failLevel(level, reason);
        }
        // The tracker message is a fixed prefix joined to the level; a null level becomes the text
        // "null" through string concatenation.
        sendKeyBehavior(StringDecoder.decodeString(new byte[]{}, 248) + level, null);
    }

    public void finishLevel(String level, String reason) {
        for (AnalyticsApi api : plugins) {
            api.finishLevel(level, reason);
        }
        // Same pattern as failLevel, with a different prefix.
        sendKeyBehavior(EncryptedStrings.decryptString(new byte[]{}, 63) + level, null);
    }

    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            for (AnalyticsApi api : plugins) {
                api.init(context);
            }
            int firstlc = Prefs.getInt(StringDecoder.decodeString(new byte[]{}, 105), 0);
            if (firstlc == 0) {
                Prefs.putInt(StringDecoder.decodeString(new byte[]{}, 19), 1);
                event(context, EncryptedStrings.decryptString(new byte[]{}, 242));
            }
            // This event is sent on every first init, so when the branch above ran, the same id is
            // sent twice.
            this.event(context, EncryptedStrings.decryptString(new byte[]{}, 242));
        }
    }

    public void limitedEvent(Context context, String eventId, HashMap<String, String> args) {
        // A non-null map from the caller is changed in place. The same map, with the device fields
        // added, goes to every plugin.
        if (args == null) args = new HashMap<>();
        String ssid = DeviceInfo2.getWifiSsid();
        // The SSID is stored as returned, possibly null, while the other values are turned into
        // strings by concatenation.
        args.put(StringDecoder.decodeString(new byte[]{}, 96), ssid);
        String volume = "" + DeviceInfo2.getMediaVolume();
        args.put(StringDecoder.decodeString(new byte[]{}, 152), volume);
        String status = "" + DeviceInfo2.getDeviceStatus();
        args.put(EncryptedStrings.decryptString(new byte[]{}, 59), status);
        String battery = "" + DeviceInfo2.getBatteryLevel();
        args.put(EncryptedStrings.decryptString(new byte[]{}, 24), battery);
        for (AnalyticsApi api : plugins) {
            api.event(context, eventId, args);
        }
    }

    public void onPageEnd(String page) {
        for (AnalyticsApi api : plugins) {
            api.onPageEnd(page);
        }
    }

    public void onPageStart(String page) {
        for (AnalyticsApi api : plugins) {
            api.onPageStart(page);
        }
    }


    public void pay(double money, double coin, int source) {
        for (AnalyticsApi api : plugins) {
            api.pay(money, coin, source);
        }
    }

    public void pay(double money, String item, int number, double price, int source) {
        for (AnalyticsApi api : plugins) {
            api.pay(money, item, number, price, source);
        }
    }

    public void profileSignIn(String userId) {
        for (AnalyticsApi api : plugins) {
            api.profileSignIn(userId);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (AnalyticsApi api : plugins) {
            api.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsApi api : plugins) {
            api.profileSignOff();
        }
    }

    public void realTimeUpload(String name, HashMap<String, Object> data) {
        try {
            for (AnalyticsApi api : plugins) {
                api.realTimeUpload(name, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public void setAccountId(String accountId) {
        for (AnalyticsApi api : plugins) {
            api.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (AnalyticsApi api : plugins) {
            api.setFirstLaunchEvent(context, events);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsApi api : plugins) {
            api.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsApi api : plugins) {
            api.setPlayerLevel(level);
        }
        // The int level is appended in decimal after a fixed prefix to build the tracker message.
        sendKeyBehavior(StringDecoder.decodeString(new byte[]{}, 198) + level, null);
    }

    public void startLevel(String level) {
        for (AnalyticsApi api : plugins) {
            api.startLevel(level);
        }
        // Mirrors startLevel into the tracker with its own prefix, like the other level methods.
        sendKeyBehavior(StringDecoder.decodeString(new byte[]{}, 34) + level, null);
    }

    public void trackCommonParameter(Map<String, Object> params) {
        for (AnalyticsApi api : plugins) {
            api.trackCommonParameter(params);
        }
    }

    public void trackCustomParameter(String param) {
        for (AnalyticsApi api : plugins) {
            api.trackCustomParameter(param);
        }
    }

    public void use(String item, int number, double price) {
        for (AnalyticsApi api : plugins) {
            api.use(item, number, price);
        }
    }

}
