/*
 * Collects device, app and SDK fields into a parameter map and posts them through DataLoader as a
 * report. reportEvent runs fillReportParams first. That method fills in the app id and token from
 * MessageCache when absent, then adds product, unique id, timestamps, version values, the channel
 * on boot runs and finally device identifiers via addDeviceIdentifiers. The singleton instance,
 * built from the application context, owns a background HandlerThread exposed through getHandler
 * and caches a persistent unique id.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.AbilityProvider;
import com.vivo.unionsdk.account.LaunchTracker;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHolder;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.sync.PreferenceStore;
import com.vivo.unionsdk.sync.SyncIdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public class ReportManager {
	/**
	 * Created lazily under the class lock in getInstance and never replaced.
	 */
	private static ReportManager instance;
	private Handler handler;
	private String uniqueId;

	private ReportManager(Context context) {
		this.context = context;
		// The thread must be started before its looper is read; getLooper returns null for a
		// thread that is not alive.
		HandlerThread handlerThread = new HandlerThread(EncryptedStrings.decryptString(new byte[]{}, 109));
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	private Context context;

	public static synchronized ReportManager getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context avoids holding an Activity for the life of the
			// process.
			instance = new ReportManager(context.getApplicationContext());
		}
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}

	public static void reportEvent(HashMap<String, String> params, Context context, int type,
								   String packageName, String appId, String token, boolean isBootRun) {
		fillReportParams(params, context, type, packageName, appId, token, isBootRun);
		// Type 0 posts to one endpoint and any other type to a second one; both callbacks are
		// null, so the outcome is not observed here.
		DataLoader.postData(type == 0 ? EncryptedStrings.decryptString(new byte[]{}, 54) : StringDecoder.decode(new byte[]{}, 56), params, null, null);
	}

	/**
	 * Resolution order: the cached field, then the id stored by AbilityProvider, then a new random
	 * UUID that is stored so later runs reuse it.
	 */
	public String getUniqueId() {
		if (TextUtils.isEmpty(uniqueId)) {
			uniqueId = AbilityProvider.getInstance(context).getStoredUniqueId();
			if (TextUtils.isEmpty(uniqueId)) {
				uniqueId = UUID.randomUUID().toString();
				AbilityProvider.getInstance(context).storeUniqueId(uniqueId);
			}

		}
		return uniqueId;
	}

	private static void fillReportParams(HashMap<String, String> params, Context context, int type,
										 String packageName, String appId, String token, boolean isBootRun) {
		if (params == null) {
			params = new HashMap<>();
		}
		// A missing appId is taken from the MessageCache entry for packageName, which also
		// replaces token. With no entry, the cache's active package becomes appId and token stays
		// as passed.
		if (TextUtils.isEmpty(appId)) {
			MessageInfo messageInfo = MessageCache.getInstance().lookupByPackage(packageName);
			if (messageInfo != null) {
				appId = messageInfo.getEffectiveId();
				token = messageInfo.getResolvedSummary();
			} else {
				appId = MessageCache.getInstance().getActivePackage();
			}

		}
		String productName = Device.getProductName();
		params.put(StringDecoder.decode(new byte[]{}, 191), productName);
		String uniId = ReportManager.getInstance(context).getUniqueId();
		params.put(StringDecoder.decode(new byte[]{}, 204), uniId);
		// The request id is the current time in milliseconds, so two reports made in the same
		// millisecond share it.
		String reqId = String.valueOf(System.currentTimeMillis());
		params.put(EncryptedStrings.decryptString(new byte[]{}, 245), reqId);
		// A failure while formatting the date is logged, and the report goes on without that
		// field.
		try {
			params.put(EncryptedStrings.decryptString(new byte[]{}, 131), String.valueOf(new Date(System.currentTimeMillis())));
		} catch (Throwable t) {
			LOG.i(EncryptedStrings.decryptString(new byte[]{}, 46), t.toString());
		}
		String sdkVivoVer = Helpers.formatPackageVersion(context);
		params.put(EncryptedStrings.decryptString(new byte[]{}, 222), sdkVivoVer);
		String typeCode = String.valueOf(type);
		params.put(EncryptedStrings.decryptString(new byte[]{}, 102), typeCode);
		params.put(EncryptedStrings.decryptString(new byte[]{}, 98), packageName);
		params.put(StringDecoder.decode(new byte[]{}, 96), EncryptedStrings.decryptString(new byte[]{}, 226));
		params.put(EncryptedStrings.decryptString(new byte[]{}, 242), appId);
		params.put(EncryptedStrings.decryptString(new byte[]{}, 60), token);

		if (LaunchTracker.getInstance().isEnabled()) {
			// Written under the same key as the type code, so when LaunchTracker is enabled the
			// app version code replaces the type value.
			String appVersionCodeStr = "" + Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 88));
			params.put(EncryptedStrings.decryptString(new byte[]{}, 102), appVersionCodeStr);
		}
		String androidVer = String.valueOf(Build.VERSION.SDK_INT);
		params.put(StringDecoder.decode(new byte[]{}, 224), androidVer);
		String sdkVersion = StringDecoder.decode(new byte[]{}, 253) + DynamicClientHolder.getInstance().getVersion();
		params.put(EncryptedStrings.decryptString(new byte[]{}, 239), sdkVersion);

		// The channel is looked up and sent only for boot-run reports.
		if (isBootRun) {
			String channel = ChannelInfoManager.getInstance().getChannel();
			params.put(StringDecoder.decode(new byte[]{}, 238), channel);
		}
		addDeviceIdentifiers(params, context);
	}

	/**
	 * Values of the incoming vaid entry that make addDeviceIdentifiers return without adding
	 * anything.
	 */
	private static final List<String> ignoredValues = new ArrayList<String>() {{
		add(StringDecoder.decode(new byte[]{}, 135));
		add(EncryptedStrings.decryptString(new byte[]{}, 240));
		add(StringDecoder.decode(new byte[]{}, 4));
		add(EncryptedStrings.decryptString(new byte[]{}, 212));
		add(EncryptedStrings.decryptString(new byte[]{}, 154));
		add(EncryptedStrings.decryptString(new byte[]{}, 93));
		add(StringDecoder.decode(new byte[]{}, 251));
		add(StringDecoder.decode(new byte[]{}, 236));
		add(EncryptedStrings.decryptString(new byte[]{}, 78));
		add(StringDecoder.decode(new byte[]{}, 127));
		add(StringDecoder.decode(new byte[]{}, 160));
		add(EncryptedStrings.decryptString(new byte[]{}, 39));
	}};

	public static void addDeviceIdentifiers(HashMap<String, String> params, Context context) {
		// vaid is read from the caller's map, so a value already placed there decides whether
		// identifiers are added.
		String vaid = params.get(EncryptedStrings.decryptString(new byte[]{}, 197));

		if (!TextUtils.isEmpty(vaid) && ignoredValues.contains(vaid)) {
			LOG.i(StringDecoder.decode(new byte[]{}, 238), EncryptedStrings.decryptString(new byte[]{}, 170));
			return;
		}
		// This is the key fillReportParams uses for the package version, so an empty version
		// combined with either vaid value below also stops identifier collection.
		String vers = params.get(EncryptedStrings.decryptString(new byte[]{}, 222));
		if ((TextUtils.equals(vaid, StringDecoder.decode(new byte[]{}, 222)) || TextUtils.equals(vaid, StringDecoder.decode(new byte[]{}, 113))) && TextUtils.isEmpty(vers)) {
			LOG.i(EncryptedStrings.decryptString(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 143));
			return;
		}

		// Identifier lookup runs only on API 28 and above; on older releases no vaid or oaid entry
		// is written here.
		if (Build.VERSION.SDK_INT >= 28) {
			IdInfo idInfo = Device.getDeviceAvalidIds(context);
			if (idInfo != null) {
				String vaidNew = idInfo.getVaid();
				params.put(StringDecoder.decode(new byte[]{}, 187), vaidNew);
				String oaid = "";
				// Only SyncIdInfo carries an oaid. Otherwise, or when it is empty, the value saved
				// in PreferenceStore is used, with an empty string as the default.
				if (idInfo instanceof SyncIdInfo) {
					oaid = ((SyncIdInfo) idInfo).getOaid();

				}
				if (TextUtils.isEmpty(oaid)) {
					oaid = new PreferenceStore(context).getString(StringDecoder.decode(new byte[]{}, 28), "");
				}
				params.put(StringDecoder.decode(new byte[]{}, 126), oaid);
			} else {
				// With no id info, two entries are still written, each with an empty value.
				params.put(StringDecoder.decode(new byte[]{}, 150), "");
				params.put(StringDecoder.decode(new byte[]{}, 240), "");
			}
		}

		if (context != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// IMEI is added only when this preference has been set to true (the default is false)
			// and the device runs below API 29.
			boolean mustReportImei = preferences.getBoolean(EncryptedStrings.decryptString(new byte[]{}, 95), false);
			if (mustReportImei && Build.VERSION.SDK_INT < 29) {
				String imei = Device.getImei(context);
				params.put(EncryptedStrings.decryptString(new byte[]{}, 26), imei);
			}

		}
	}


}
