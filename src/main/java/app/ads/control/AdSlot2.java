package app.ads.control;

import android.content.Context;
import android.text.TextUtils;

import com.eventtrack.EventTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ads.video.overlay.VideoAdViewConfig;
import app.deeplink.core.base.ads.callback.Listener;
import app.display.cutout.util.EncryptedStrings;

/**
 * The ad slot model: one ad position as the engine and the server describe it (its values), its state, and its
 * events, which go to the engine through JsBridge (and to the slot's close listener).
 */
public class AdSlot2 extends SettingsStore {

    public static final int DEFAULT_ACTION = 0;

    public static final int STATUS_FAILED = -1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SHOWN = 4;
    public static final int STATUS_CLOSED = 5;

    /** The slot the host's ad helper drives; none until the ad core sets one. */
    public static AdSlot2 adSlot;

    public Context context;
    public String adId;
    public int timeout;
    public Listener listener;
    public final Map<String, Boolean> enabled = new HashMap<>();

    public int id = -1;
    /** The ads SDK's position id. */
    public String slotId;
    public String appId;
    public String type = "";
    /** The native card kind and its style (their server keys are not in the tree). */
    public String sourceType = "";
    public int style;
    /** The engine's key of the placement the slot is bound to. */
    public String key;
    public int status;
    public int reportType;
    public int shows;
    public String messageCode;
    public String message;
    public EventPayload error;
    public VideoAdViewConfig bean;
    public CloseListener closeListener;
    public final HashMap<String, String> pendingReports = new HashMap<>();

    public AdSlot2() {
        values = new HashMap<>();
    }

    /** A slot from its values: those the splash request puts (VivoAdController) and the server's id. */
    public AdSlot2(HashMap<String, String> values) {
        this.values = values;
        slotId = getValue(ad.base.security.strings.decode.StringDecoder.decryptString(new byte[]{}, 106));
        appId = getValue(ad.base.security.strings.decode.StringDecoder.decryptString(new byte[]{}, 237));
        type = getValue(EncryptedStrings.decryptString(new byte[]{}, 212));
        adId = getValue(adsdk.common.lib.text.crypt.StringDecoder.pageUrl(new byte[]{}, 36));
        id = TextUtils.isDigitsOnly(adId) && !adId.isEmpty() ? Integer.parseInt(adId) : -1;
    }

    public void initAd(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    public void registerListener(int timeout, Listener listener) {
        this.timeout = timeout;
        this.listener = listener;
    }

    public void setAdEnabled(boolean enabled, String adId) {
        this.enabled.put(adId, enabled);
    }

    public int getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getCodeId() {
        return slotId;
    }

    public String getPosId() {
        return slotId;
    }

    public String getAppId() {
        return appId;
    }

    public String getType() {
        return type;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getStyle() {
        return style;
    }

    /** A value as a number, -1 when missing or not one. */
    public int getInt(String name) {
        try {
            return Integer.parseInt(getValue(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Takes the values of the engine's newer copy of this slot. */
    public void update(AdSlot2 other) {
        values.putAll(other.values);
    }

    public String getKey() {
        return key;
    }

    public String getPlacementId() {
        return key;
    }

    public void setPlacementId(String placementId) {
        this.key = placementId;
    }

    public String getLabel() {
        return key;
    }

    public String getDescription() {
        return toJson();
    }

    public String getConfig(String name) {
        return getValue(name);
    }

    public String getSlotKind(String name) {
        return getValue(name);
    }

    public void logParam(String name, String value) {
        values.put(name, value);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState(int id) {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String code, String message) {
        this.messageCode = code;
        this.message = message;
    }

    public String toJson() {
        JSONObject json = new JSONObject(values);
        return json.toString();
    }

    /** Loading starts. */
    public void prepare() {
        status = STATUS_LOADING;
        JsBridge.getSharedInstance().notifyLoadStart(this);
    }

    /** Ready without a load of the ads SDK. */
    public void start() {
        onReady();
    }

    public void onAdLoaded() {
        status = STATUS_LOADING;
    }

    public void onPrepared() {
        status = STATUS_LOADING;
    }

    public void markReady() {
        onReady();
    }

    public void onReady() {
        status = STATUS_READY;
        JsBridge.getSharedInstance().notifyLoadResult(this, null);
        JsBridge.getSharedInstance().notifyLoadEnd(key);
    }

    /** The loaded native ad's data: the slot is ready. */
    public void addBean(VideoAdViewConfig bean) {
        this.bean = bean;
        onReady();
    }

    public void onShown() {
        status = STATUS_SHOWN;
        shows++;
    }

    public void onShowing() {
        JsBridge.getSharedInstance().notifyShow(this);
    }

    public void onShow() {
        onShown();
        onShowing();
    }

    public void markShown() {
        onShow();
    }

    public void onClick() {
        JsBridge.getSharedInstance().notifyClicked(this);
    }

    public void onClicked() {
        onClick();
    }

    public void setCloseCallback(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void onClose() {
        status = STATUS_CLOSED;
        if (closeListener != null) {
            closeListener.onAdClosed();
        }
        JsBridge.getSharedInstance().notifyClosed(this);
    }

    public void dismiss() {
        onClose();
    }

    /** The loaded ad was shown and is used up: the next show needs a new load. */
    public void advance() {
        bean = null;
    }

    /** Stops showing. */
    public void stop() {
        status = STATUS_CLOSED;
    }

    /** Lets go of the loaded ad's data. */
    public void clear() {
        VideoAdViewConfig loaded = bean;
        bean = null;
        if (loaded != null) {
            loaded.release();
        }
    }

    public void destroy() {
        bean = null;
        AdManager2.getInstance().slots.remove(id);
    }

    public void onLoadError(String code, String msg) {
        reportLoadError("", "", code, msg);
    }

    public void reportLoadError(String step, String reason, String code, String msg) {
        fail(new EventPayload(step, reason, code, msg));
        JsBridge.getSharedInstance().notifyLoadResult(this, error);
        JsBridge.getSharedInstance().notifyLoadEnd(key);
    }

    public void reportNoMaterial(String step, String reason) {
        reportLoadError(step, reason, "", "");
    }

    public void onShowError(String code, String msg) {
        reportError("", "", code, msg);
    }

    public void reportError(String step, String reason) {
        reportError(step, reason, "", "");
    }

    public void reportError(String step, String reason, String code, String msg) {
        fail(new EventPayload(step, reason, code, msg));
    }

    public void reportFailure(String step, String reason, String code, String msg) {
        reportError(step, reason, code, msg);
    }

    private void fail(EventPayload payload) {
        status = STATUS_FAILED;
        error = payload;
        JsBridge.getSharedInstance().notifyFailed(this);
    }

    /** Reports stay on unless the slot switches them off (-1). */
    public int getReportType() {
        return reportType;
    }

    /** Whether the slot shows again, after a first show. */
    public boolean isReset() {
        return shows > 0;
    }

    public void report(String name, String value) {
        pendingReports.put(name, value);
    }

    /** Sends the reports kept since the last flush, as one event of the slot's type. */
    public void flushReport() {
        if (!pendingReports.isEmpty()) {
            EventTracker.trackEvent(type, new HashMap<>(pendingReports));
            pendingReports.clear();
        }
    }

    /** An event of an ad with no slot (the launcher's splash): its step and the SDK position id. */
    public static void reportEvent(String name, AdSlotKeys key, String codeId) {
        EventTracker.trackEvent(name, Collections.singletonMap(key.name(), codeId));
    }

    public enum AdSlotKeys {
        KEY_READY, KEY_FAIL, KEY_CLICK, KEY_SHOW, KEY_END, KEY_DISMISS, KEY_CLOSE, KEY_SOURCE, KEY_ERROR, KEY_BITMAP,
        KEY_PENDING, KEY_ITEM
    }

    public interface CloseListener {
        void onAdClosed();
    }
}
