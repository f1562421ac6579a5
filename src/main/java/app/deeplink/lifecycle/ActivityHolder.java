/*
 * Declares the full set of calls a host object must answer: six lifecycle callbacks that take a
 * LifecycleOwner, followed by getters, setters and actions that pass plain strings, numbers, hash
 * maps or callback objects. The interface extends nothing and has no default methods, so every
 * implementer must supply all of them and callers can rely on nothing beyond the signatures.
 * loadAd, requestWithTimeout, loadRewardAd and loadInterstitial take an AdLoader.EventBase,
 * registerCallback takes a ResultCallback, and only checkAccess and getLicense may throw checked
 * exceptions.
 */
package app.deeplink.lifecycle;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.deeplink.common.bridge.ResultCallback;

/**
 * 由宿主实现的接口：生命周期回调及各项功能调用
 */
public interface ActivityHolder {
	String getAppName();

	String getOaid();

	String getSignature();

	/**
	 * These six callbacks share their names and parameter with androidx DefaultLifecycleObserver,
	 * but this interface does not extend it, so an implementer is not a lifecycle observer unless
	 * it also implements that type; the caller decides when each callback fires.
	 */
	void onCreate(LifecycleOwner owner);

	void onDestroy(LifecycleOwner owner);

	void onPause(LifecycleOwner owner);

	void onResume(LifecycleOwner owner);

	void onStart(LifecycleOwner owner);

	void onStop(LifecycleOwner owner);

	void requestPermissions(String permissions);

	void reportPageInfo(String pageName, String appName,
					  String str3, String str4, String str5, int intValue);

	void setInstanceConfig(String instanceConfig);

	/**
	 * appId and appVersionName are doubles, so a whole number above 2^53 (9,007,199,254,740,992)
	 * passed through them can no longer be held exactly.
	 */
	void setAppInfo(double appId, String appKey, int noticeEnvId, double appVersionName, int appVersionCode);

	void createNoticeChannel(String noticeType, int noticeResId, int iconResId, int groupNameResId);

	void setWeAppIds(int weAppId, int weAppSecret);

	void setUserUid(String userUid);

	void login(int loginType, int accountType, String payCenterUrl);

	String getAccountInfo();

	void share(String shareType, int webUrlResId, String imagePath, int iconResId, String desp, int desptd,
				   String imageUrl, String title, int titleResId, String url, String path, int miniProgramType);

	String getExtraInfo();

	long getTimestamp();

	void setChannelInfo(String chKey, String chType, String noticeId, String mch_Id);

	void enableDebug();

	void setWeInfo(int weType, int weId);

	boolean hasChannelKey(String chKey);

	void setAppId(String appId);

	void applyDefaultConfig();

	void setNoticeSecret(String noticeId, String secret);

	void bindOpenId(String openId, String key);

	void startNotice(String noticeId);

	void cancelNotice(String noticeId);

	void setDuration(long v);

	void setPartner(String partnersId, String appId);

	void queryTransaction(String transaction_id);

	int getState();

	void showExitDialog();

	void setMchId(String mch_Id);

	/**
	 * Returns Object and takes a raw List of raw Map, so callers must cast the result, and the
	 * compiler checks neither the element types nor the map entries.
	 */
	Object invokePath(String path, List<Map> params);

	void postNotification(int appKey, String method, int noti_id, int keepTime, int timestamp, String rsiPrivate, String noti_msg, String content);

	String getConfigValue();

	/**
	 * Takes HashMap rather than Map, so a caller holding another Map implementation must first
	 * copy it into a HashMap; the same holds for setNoticeParams, submitPayOrder, postData,
	 * sendRequest, setHeaders, reportPurchase, sendEvent and updateParams, and getOaidInfo returns
	 * a HashMap.
	 */
	void setNoticeExtras(String noti_mch_Id, HashMap<String, String> versionName);

	void verifySmsCode(String smsCode);

	void setAccessKey(String key);

	void setWeAppId(String weAppId);

	void setTerminalInfo(int appId, float appKey);

	boolean isEventEnabled();

	void trackElement(String app_id, int element_id, float cur_oid);

	int getAccountScope();

	void refreshSession();

	void showAccountInfo();

	boolean isPayEnabled();

	/**
	 * One of only two methods here that declare checked exceptions, the other being getLicense;
	 * callers must catch or propagate IllegalAccessException and InvocationTargetException, and
	 * implementations of every other method may throw only unchecked exceptions.
	 */
	boolean checkAccess() throws IllegalAccessException, InvocationTargetException;

	int getClientId();

	void startPay(String payIdx, int twohourFlag, float price);

	void setYear(String year);

	void setNoticeParams(HashMap<String, String> noti_mch_Id);

	void notifyTransaction(String transaction_id);

	String getOfflineText();

	void onParamsUpdated();

	int getVersionCode();

	void trackTransaction(String transaction_id, int keepTime, int timestamp, int noti_id);

	boolean isPackageInstalled(String pkgName);

	void reportTransaction(String transaction_id, String keepTime, float price);

	void checkUpdate();

	void setPhone(String phone);

	String getLastResult();

	void setReqLogNo(String  req_logNo);

	int getStartFlag();

	String queryNoticeMch(String noti_mch_Id);

	String getCodeMessage(int Code);

	void refreshView();

	String formatLastDate(String last_date);

	void loadPlugin();

	void setCashInfo(int cash_wechat, String mch_app_Id, int keepTime);

	void setSubApp(int sub_appId, String noti_mch_Id);

	void setKeepTime(int appId, int keepTime);

	void setNoticeRetry(String  appId, int noticeeIdx, double noticeInstRetryTimes, int noticStopAckValid);

	String getReleaseInfo();

	boolean isNoticeEnabled();

	void setMid(String Mid, int timeStamp, String param3);

	String getRegistrationId(String product_type);

	void setPayInfo(int appID, String appKey, String appPath, float ver, int payAmt);

	void registerOpenId(String openId);

	void callMethod(String methodName);

	void setLoginStart(String relLoginStart);

	void postCallback(int imag, int noti_id, String call_back, String path, int timestamp, String secret, String s, String methodName, String content);

	void removeKey(String key);

	void setOrgNo(String noti_mch_Id, String orgNo);

	void registerListener();

	int getPlatformValue();

	void submitOrder(int call_type, String openid, String token, String who, String getNonceStr, int in_acct_no, int txn_amt, int resp_code, int timestamp, String orgNo, String secret, String customer_Url, String s);

	void setReturnResult(String return_result, String orgNo);

	void checkNetwork();

	String getInvoice(String invoice_num);

	int getLinkTime(String linkTime);

	void setPath(boolean hidRequiredPath, String path);

	void openWindow(String path, int relLoginStart, int groupId, int opt, int time);

	void setPrice(String payIdx, float price);

	void submitOrgNo(String orgNo);

	void bindPhone(String phone);

	String getDisplayName();

	String queryCustomer(String customer_Url, String transaction_id);

	boolean isRegionSupported();

	void initDomain();

	String getLicense() throws IllegalAccessException, InvocationTargetException;

	void setTransResult(double trans_id, int return_result);

	void setUpdateTip(String key);

	void sendH5Value();

	String getTopInfo();

	void applyHotUpdate();

	void cancelPay(String payIdx, int twohourFlag, float price);

	boolean isWapEnabled();

	void submitPayOrder(int call_type, String openid, String token, String who, String getNonceStr, int amount, int in_acct_no, int txn_amt, int resp_code, HashMap<String, String> noti_mch_Id, String product_type, String last_date, String s);

	/**
	 * The method returns void, so the AdLoader.EventBase passed here is the only way it can
	 * deliver a result; requestWithTimeout, loadRewardAd and loadInterstitial take the same type.
	 */
	void loadAd(String adType, String docId, AdLoader.EventBase eventBase);

	boolean isReady();

	void setPageMark(String pageMark);

	void initFormatter();

	void bindPayUser(String appUserId, String payIdx);

	void setLevelPath(String path);

	boolean hasValue(String Value);

	void startStatistics(String payIdx);

	void loadSnsPlatform();

	void hideHistory();

	void clearCache();

	void reloadData();

	String getWindowType(int appId);

	void enableDeveloperMode();

	String getUpdateChannel();

	void setFrameworkUpdate(String customer_Url, String payIdx);

	String getAdSize(int appId, int keepTime);

	int getNotificationId();

	String getTrackParams();

	void setUpgradeBar(int appId);

	void setShouldAlert(boolean shouldAlert);

	void setRecharge(int imgId, int rel_MasterId, int iid, String  relGroupStart);

	void setCryptMode(int appId);

	String getRechargeResult();

	void loadLastAds(String last_date, String cash_wechat, String trans_id);

	void requestWithTimeout(int keepTime, AdLoader.EventBase cb);

	/**
	 * Receives AdLoader.ActivityHolder, a nested type distinct from this interface despite the
	 * shared simple name, so the nested name must stay qualified wherever both are in scope.
	 */
	void attachLoader(final AdLoader.ActivityHolder loader);

	void setTransaction(String cash_wechat, String trans_id);

	String getExitInfo();

	int getSplashState();

	void navigate();

	void initPermissions();

	void setMessage(int Value, String messageContent);

	boolean isOaidReady(String Code);

	boolean initOaid(String messageContent);

	HashMap<String, String> getOaidInfo();

	void setSmsId(String smsId);

	void fetchSettings();

	String getPropType();

	void setOrderId(String appUserId);

	String getOrderInfo();

	/**
	 * Returns a boolean rather than void so callers can test the outcome of registering the
	 * ResultCallback; what true means is left to the implementation.
	 */
	boolean registerCallback(ResultCallback callback);

	void setAppUserStatus(String appUserId, String status);

	void loadAllConfig();

	void setDomain();

	void setFilterConfig(String um_appKey);

	void resetConfig(String payIdx);

	boolean startUpgrade();

	boolean cancelUpgrade(String cash_wechat);

	void skipUpdateLock(String value);

	void setClickTracker(AdLoader.ClickTracker tracker);

	void setTimeRange( String start_time, String end_time);

	String getErrorCode();

	void setHost(String newHost, String relSsoStart);

	void setProvider(int val);

	void redirect(int instId, String provinceCode);

	String getLoadedComponent();

	void resetNetwork();

	void setupPlayer();

	void requestAllPermissions();

	void reportEvent(String event);

	void notifyReady();

	String getDeviceId();

	void setUserId(String userId);

	void reportLevel(int level, int score, int stage, String extra);

	boolean isLoggedIn();

	String getChannel();

	void setMode(int mode);

	void setEnabled(boolean enabled, String key);

	String getUserId();

	void showSplash();

	String getVersionName();

	void openUrl(String url);

	boolean isNetworkAvailable();

	void postData(String url, HashMap<String, String> params, int requestCode);

	void setSize(int width, int height);

	void reportValue(String name, int type, double value);

	void init(Context context);

	void showToast(String message);

	void copyText(String text);

	void showLoading();

	void saveData(String data);

	void hideLoading();

	void removeData(String key);

	void setDebug(boolean debug);

	void showInterstitial();

	void setLanguage(String language);

	void setMuted(boolean muted);

	String getClipboardText();

	void showRewardVideo();

	void putValue(String key, String value);

	String getValue(String key);

	int getNetworkType();

	void sendRequest(HashMap<String, String> params, String url, int method, String tag, int timeout);

	void setHeaders(HashMap<String, String> headers);

	int getIntValue(String key);

	void showBanner();

	void reportError(String tag, String message, String detail);

	void setOrientation(int orientation);

	void setPosition(int x, int y);

	/**
	 * Takes a BufferedInputStream and returns a String; the signature does not say who closes the
	 * stream, so callers and implementers must agree on that.
	 */
	String readStream(BufferedInputStream stream);

	void openMarket(String packageName);

	void hideBanner();

	String getPackageName();

	void setNickname(String nickname);

	void closeAd();

	void vibrate(String pattern);

	void loadRewardAd(int type, AdLoader.EventBase callback);

	String getModel();

	void showFeedAd();

	void hideFeedAd();

	void showNativeAd();

	void reportPurchase(int type, String orderId, int amount, int count, int status, HashMap<String, String> extras, String productId, String productName);

	void hideNativeAd();

	void restart();

	void exitApp();

	String decode(String text);

	void reportRole(String roleId, String roleName, String serverId, String serverName);

	boolean isFirstLaunch();

	void setToken(String token);

	void clearData();

	void showPrivacy();

	void setProperty(String key, String value);

	boolean checkPermission(String permission, int requestCode);

	void reportOrder(int type, int status, String orderId, String productId, int amount, String currency, String extra, String sign);

	void setMargin(int left, int top);

	void shareText(String text);

	void showFloatView();

	void setUserProperty(String key, String value);

	void openDeepLink(String link);

	void hideFloatView();

	void setBannerLayout(String position, int x, int y, int width, int height, int gravity);

	void setTagValue(String tag, String value);

	void cancelAll();

	void trackPurchase(String orderId, String productId, String currency, String amount);

	String getAndroidId();

	void reportNumber(String name, int type, double value);

	int getScreenWidth();

	String encode(String text);

	void trackRole(String roleId, String roleName, String level, String serverId);

	void setServerId(String serverId);

	void setRoleName(String roleName);

	void showMoreGames();

	void setScene(String scene);

	boolean isVip();

	void reportPayment(String orderId, String productId, int amount, String currency, String payType, String extra, int count, int status, String sign);

	int getScreenHeight();

	void setVisible(boolean visible);

	String getImei();

	void setAccount(String account);

	void setLevel(int level);

	String getMac();

	void putString(String key, String value);

	void setGroup(String group);

	void startRecord();

	void logEvent(String name);

	String getCountry();

	void sendEvent(int type, HashMap<String, String> params);

	String getString(String key, String defaultValue);

	String getSystemVersion();

	void setTimeout(boolean enabled, long timeout);

	void setAlias(String alias);

	void setScore(int score);

	void stopRecord();

	void setFlag(String key, String value, boolean flag);

	void setCoin(int coin);

	void setLocation(double latitude, double longitude, int accuracy);

	void pauseGame();

	void setStage(int stage);

	void playSound(String name);

	void stopSound(String name);

	String getLocale();

	void resumeGame();

	void reportRate(String name, String type, float rate);

	void showRate();

	void updateParams(HashMap<String, String> params);

	void startGame();

	void finishGame();

	void loadInterstitial(int type, AdLoader.EventBase callback);

	String getTimeZone();

	boolean isAdLoaded(int type);

}
