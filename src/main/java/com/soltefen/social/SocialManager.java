/*
 * Keeps a shared registry of pluggable social SDK agents and routes app requests and Activity
 * lifecycle events to them by agent type. init reads plugin class names from config documents,
 * instantiates each one that is a SocialSdk, and adds it to the agent list when its own init calls
 * back; it then picks a default agent type from an XML asset. Most request methods look the agent
 * up through getAgent on every call, and when the type has no agent they do nothing, return null
 * or false, or pass null to the caller's callback. Many requests are posted to the main thread
 * through MainThread. A separate wxAppid value is held with a queue of HttpResponse listeners that
 * receive it once it is set.
 */
package com.soltefen.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torletor.sdk.base.SocialSdk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.lifecycle2.AppContextHolder;
import app.text.lookup.AppTextProvider;
import app.config.asset.ConfigLoader;
import app.config.asset.Logger;
import app.config.asset.MainThread;
import platform.base.social.HttpResponse;
import platform.base.social.ResultCallback;
import platform.base.social.SocialResponse;
import platform.guard.strings.codec.impl.PrimaryDecoder;
import platform.guard.strings.codec.impl.SecondaryDecoder;

/**
 * 第三方社交sdk管理类
 */
public class SocialManager {
    /**
     * sdk管理类
     */
    private static SocialManager instance = null;

    /**
     * Creates the shared instance on first call and returns it on every later call; the Runnable
     * helpers reach the manager only through this method.
     */
    public static SocialManager getInstance() {
        if (SocialManager.instance == null) SocialManager.instance = new SocialManager();
        return SocialManager.instance;
    }

    /**
     * sdk列表
     */
    private List<SocialSdk> agents = new ArrayList<>();

    /**
     * 默认的sdk
     */
    private int defaultAgentType = 0;

    /**
     * Listeners waiting for wxAppid; created on the first registerWxConfigCallback call, so it
     * stays null until then. Copy-on-write lets notifyWxConfigCallbacks remove entries while
     * iterating.
     */
    private CopyOnWriteArrayList<HttpResponse> wxConfigCallbacks;
    /**
     * Volatile so a value set on one thread is seen by registerWxConfigCallback on another; null
     * or empty means not yet known, and new listeners are queued.
     */
    private volatile String wxAppid;
    /**
     * Guarded by the lock on this in init; once true, later init calls return at once.
     */
    private boolean inited = false;

    /**
     * 初始化
     */
    public void init() {
        synchronized (this) {
            if (this.inited) return;
            // Set before any loading, so a failure further down is not retried by a later call.
            this.inited = true;

            // 动态加载的插件列表
            loadPlugins(AppContextHolder.getManager().getContext());

            // Each class name read by loadPlugins is tried in order; an agent joins the list only
            // when its init calls back, so getAgent may still miss it right after this loop.
            for (String className : SocialManager.pluginClassNames) {
                loadAgent(className);
            }

            // Fallback default kept when the asset is missing or unparsable, or when its tag text
            // matches none of the four values below.
            this.defaultAgentType = 1;

            try {
                // Any failure opening or parsing this asset lands in the empty catch and keeps the
                // default of 1.
                InputStream inputStream = AppContextHolder.getManager().getContext().getAssets().open(SecondaryDecoder.decode(new byte[]{}, 159));
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
                Element root = doc.getDocumentElement();

                if (root != null) {
                    // Only the first element with the decoded tag name is read; a root without one
                    // leaves the default untouched.
                    Element tagElement = (Element) root.getElementsByTagName(PrimaryDecoder.decode(new byte[]{}, 124)).item(0);
                    if (tagElement != null) {
                        String tag = tagElement.getTextContent();
                        // Tag text is compared ignoring case and maps to types 1 to 4; the first
                        // matching branch wins, so text that matches none leaves type 1.
                        if (tag.equalsIgnoreCase(SecondaryDecoder.decode(new byte[]{}, 130))) this.defaultAgentType = 1;
                        else if (tag.equalsIgnoreCase(PrimaryDecoder.decode(new byte[]{}, 219))) this.defaultAgentType = 2;
                        else if (tag.equalsIgnoreCase(PrimaryDecoder.decode(new byte[]{}, 121))) this.defaultAgentType = 3;
                        else if (tag.equalsIgnoreCase(PrimaryDecoder.decode(new byte[]{}, 111))) this.defaultAgentType = 4;
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 设置用户共享的信息
     *
     * @param agentType agent的type
     * @param info      用户信息
     */
    public void setUserInfo(int agentType, HashMap<String, String> info) {
        // Runs on the caller's thread, unlike updateUserInfo and login; an unknown agentType is
        // ignored.
        SocialSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(info);
        }
    }

    /**
     * 更新用户信息
     *
     * @param agentType agent的type
     */
    public void updateUserInfo(int agentType, int mode) {
        // Deferred to the main thread; the agent is looked up only when the runnable runs, and
        // mode decides which agent overload is called.
        MainThread.runOnMainThread(new UpdateUserInfoRunnable(this, agentType, mode));
    }

    /**
     * 更新用户信息
     *
     * @param agentType agent的type
     * @param callback  返回函数
     */
    public void updateUserInfo(final int agentType, final ResultCallback callback) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialSdk agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    // A missing agent is reported by passing null, so callback must not be null
                    // and must accept a null response.
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param agentType agent的type
     *
     * @return 用户信息
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            SocialResponse response = agent.getUserInfo();
            if (response != null) {
                // Returns a fresh map filled by the response; the result is null both when no
                // agent matches and when the agent has no user info.
                return response.fillMap(new HashMap<>());
            }
        }

        return null;
    }

    /**
     * 获取当前agent是否支持功能
     *
     * @param agentType agent的type
     *
     * @return 是否支持
     */
    public boolean isSupportSocialAgent(int agentType) {
        SocialSdk agent = getInstance().getAgent(agentType);
        // False for an unknown type without asking any agent.
        return agent != null && agent.isSupport();
    }

    /**
     * 退出登录
     *
     * @param agentType agent的type
     */
    public void logout(final int agentType) {
        // Posted to the main thread; no result is reported, and a missing agent is skipped.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialSdk agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * 通过指定的agent发起请求
     *
     * @param requestType    请求类型
     * @param requestId      请求id
     * @param requestCode    请求码
     * @param requestContent 请求内容
     * @param agentType      agent的type
     */
    public void askPeopleForSomething(int requestType, String[] requestId, String requestCode, String requestContent, int agentType) {
        // Called on the caller's thread, not posted; with no matching agent the request is dropped
        // without any callback.
        SocialSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(requestType, requestId, requestCode, requestContent, new ResultCallback() {
                @Override
                public void onResult(SocialResponse response) {
                    response.fillMap(new HashMap<>());
                    throw null;
                }
            });
        }
    }

    /**
     * 调用账号登陆授权
     *
     * @param agentType agent的type
     */
    public void login(int agentType) {
        // The result goes to LoginCallback, not to the caller; the ResultCallback overload is the
        // one that delivers it back.
        MainThread.runOnMainThread(new LoginRunnable(this, agentType));
    }

    /**
     * 使用登陆方法
     *
     * @param agentType agent的type
     * @param type      登陆类型
     */
    public void login(int agentType, int type) {
        MainThread.runOnMainThread(new LoginWithTypeRunnable(this, agentType, type));
    }

    /**
     * 使用登陆方法
     *
     * @param agentType agent的type
     * @param callback  返回函数
     */
    public void login(final int agentType, final ResultCallback callback) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialSdk agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    // As in updateUserInfo, a missing agent yields callback.onResult(null) on the
                    // main thread.
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * 是否已登录
     *
     * @param agentType agent的type
     *
     * @return boolean
     */
    public boolean isLogined(int agentType) {
        // isLogined and isInited both return false when the type has no agent, which cannot be
        // told apart from an agent that reports false.
        SocialSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }

        return false;
    }

    /**
     * 是否已初始化
     *
     * @param agentType agent的type
     *
     * @return boolean
     */
    public boolean isInited(int agentType) {
        SocialSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * 获取登录结果
     *
     * @param agentType agent的type
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            SocialResponse response = agent.getLoginResult();
            if (response != null) {
                // Same null rules as getUserInfo: null means no agent or no stored login result.
                return response.fillMap(new HashMap<>());
            }
        }
        return null;
    }

    /**
     * 打开应用
     *
     * @param agentType agent的type
     */
    public void openApplication(final int agentType) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialSdk agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * 打开指定页面
     */
    public void launchPage(int platform, String appId, String url) {
        // Only platform 3 is handled; any other value does nothing.
        if (platform == 3) {
            try {
                // getPackageInfo throws when the named package is not installed, which skips the
                // first intent and takes the catch branch; a failure in startActivity ends up
                // there too.
                AppContextHolder.getManager().getContext().getPackageManager().getPackageInfo(SecondaryDecoder.decode(new byte[]{}, 94), 0);
                Context context = AppContextHolder.getManager().getContext();
                Intent intent = new Intent(PrimaryDecoder.decode(new byte[]{}, 121), Uri.parse(SecondaryDecoder.decode(new byte[]{}, 230) + appId));
                context.startActivity(intent);
            } catch (Exception e) {
                // 首选方式失败时改用备用链接打开
                Context context = AppContextHolder.getManager().getContext();
                // The fallback URI is another decoded prefix followed directly by url; an
                // exception here is not caught and reaches the caller.
                Uri uri = Uri.parse(PrimaryDecoder.decode(new byte[]{}, 113) + url);
                Intent intent = new Intent(PrimaryDecoder.decode(new byte[]{}, 52), uri);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 打开小程序
     */
    public void launchMiniProgram(int platform, String appId, String url) {
        SocialSdk agent = getInstance().getAgent(platform);
        if (agent != null) {
            agent.launchMiniProgram(appId, url);
        }
    }

    /**
     * 打开微信客服页面
     *
     * @param appId 微信appId
     * @param url   链接
     */
    public void openWxCustomer(final String appId, final String url, final ResultCallback wxCallback) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Always targets agent type 1 regardless of defaultAgentType; when that agent is
                // absent, wxCallback gets null.
                SocialSdk agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(appId, url, wxCallback);
                } else {
                    wxCallback.onResult(null);
                }
            }
        });
    }

    /**
     * 注册微信配置的回调
     *
     * @param callback 微信appId的回调
     */
    public void registerWxConfigCallback(HttpResponse callback) {
        // The list is created even when callback is null, so after any call
        // notifyWxConfigCallbacks sees a non-null list.
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback == null) return;

        // When the id is already known the callback runs at once on the caller's thread and is not
        // stored; otherwise it waits for setWxAppid.
        if (!TextUtils.isEmpty(this.wxAppid)) {
            callback.onResult(this.wxAppid);
        } else {
            this.wxConfigCallbacks.add(callback);
        }
    }

    /**
     * 设置微信的appid
     *
     * @param wxAppid 微信的appId
     */
    public void setWxAppid(String wxAppid) {
        // Queued listeners are notified with whatever value is passed here, including null or
        // empty.
        this.wxAppid = wxAppid;
        this.notifyWxConfigCallbacks();
    }

    /**
     * 分享
     *
     * @param info 分享信息
     */
    public void share(final HashMap<String, String> info) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The map must be non-null and hold a value under one decoded key; otherwise
                // nothing is shared and no error is raised.
                if (info != null && info.get(PrimaryDecoder.decode(new byte[]{}, 210)) != null) {
                    // The agent type is parsed with Integer.parseInt from a value under a decoded
                    // key, which throws NumberFormatException for a missing or non-numeric value.
                    SocialSdk agent = getInstance().getAgent(Integer.parseInt(info.get(SecondaryDecoder.decode(new byte[]{}, 224))));
                    if (agent != null) {
                        agent.share(info, new ResultCallback() {
                            @Override
                            public void onResult(SocialResponse response) {
                                if (response != null) {
                                    response.fail();
                                    throw null;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 是否支持邀请
     *
     * @param data 数据
     *
     * @return 是否支持
     */
    public Boolean inviteEnable(HashMap<String, String> data ) {
        // Runs on the caller's thread; returns false when data is null, the guard value is absent,
        // or no agent matches.
        if (data != null && data.get(SecondaryDecoder.decode(new byte[]{}, 164)) != null) {
            SocialSdk agent = getInstance().getAgent(Integer.parseInt(data.get(PrimaryDecoder.decode(new byte[]{}, 100))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }

        return false;
    }

    /**
     * 邀请
     *
     * @param data 数据
     */
    public void invite(final HashMap<String, String> data) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (data != null && data.get(SecondaryDecoder.decode(new byte[]{}, 88)) != null) {
                    SocialSdk agent = getInstance().getAgent(Integer.parseInt(data.get(SecondaryDecoder.decode(new byte[]{}, 27))));
                    if (agent != null) {
                        // The result is discarded; callers get no report of success or failure
                        // from invite.
                        agent.invite(data, new ResultCallback() {
                            @Override
                            public void onResult(SocialResponse response) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取默认的sdk管理对象
     *
     * @return sdk管理的类对象
     */
    public SocialSdk getDefaultAgent() {
        // Type 0 until init runs, then 1 unless the config asset chose 2, 3 or 4; null if that
        // type has no loaded agent.
        return this.getAgent(this.defaultAgentType);
    }

    /**
     * 获取代理类
     */
    public SocialSdk getAgent(int agentType) {
        // Linear scan in insertion order; if two agents report the same type, the one added first
        // is returned, and null means none matched.
        for (SocialSdk agent : this.agents) {
            if (agent.getType() == agentType) {
                return agent;
            }
        }
        return null;
    }

    // MARK: -AppActivity-Event

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // This and each lifecycle forwarder below pass the event to every agent currently in the
        // list, in the order they were added.
        for (SocialSdk agent : this.agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialSdk agent : this.agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(Activity activity) {
        // init runs before forwarding so plugins are loaded on first creation; agents whose init
        // has not yet called back are not in the list and miss this onCreate.
        this.init();
        for (SocialSdk agent : this.agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialSdk agent : this.agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialSdk agent : this.agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialSdk agent : this.agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialSdk agent : this.agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialSdk agent : this.agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialSdk agent : this.agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialSdk agent : this.agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialSdk agent : this.agents) {
            agent.onStart(activity);
        }
    }

    /**
     * 通知注册的微信回调函数
     */
    private void notifyWxConfigCallbacks() {
        // Serialises notifications with the class lock, which is separate from the instance lock
        // that init takes.
        synchronized (SocialManager.class) {
            // With no listeners only a warning is logged, and wxAppid stays stored for later
            // registrations.
            if (this.wxConfigCallbacks == null || this.wxConfigCallbacks.size() == 0) {
                Logger.warn(SecondaryDecoder.decode(new byte[]{}, 142), PrimaryDecoder.decode(new byte[]{}, 190));
                return;
            }

            // Iterates a snapshot of the copy-on-write list, so removing each callback after
            // calling it is allowed; every entry in the snapshot is called once and then dropped.
            for (HttpResponse callback : this.wxConfigCallbacks) {
                callback.onResult(this.wxAppid);
                this.wxConfigCallbacks.remove(callback);
            }
        }
    }

    // MARK: - insertPlugins

    /**
     * 插件类名列表
     */
    private static final List<String> pluginClassNames = new ArrayList<String>() {
    };

    /**
     * 加载插件
     */
    private void loadPlugins(Context context) {
        Logger.debug(PrimaryDecoder.decode(new byte[]{}, 171), PrimaryDecoder.decode(new byte[]{}, 154));

        // Without a context nothing is cleared, so any names from an earlier load remain.
        if (context == null) {
            return;
        }

        // Cleared before reading so names are not duplicated; the list is static and shared by
        // every instance.
        SocialManager.pluginClassNames.clear();

        try {
            // The config file name is itself looked up through AppTextProvider using a decoded
            // key.
            String filename = AppTextProvider.sharedInstance().lookupText(PrimaryDecoder.decode(new byte[]{}, 90));
            Logger.debug(PrimaryDecoder.decode(new byte[]{}, 105), SecondaryDecoder.decode(new byte[]{}, 59) + filename);
            // Each returned string is parsed as a separate XML document; a null or empty result is
            // logged and the method returns before the final log.
            List<String> contents = ConfigLoader.loadDocuments(context, filename);
            Logger.debug(PrimaryDecoder.decode(new byte[]{}, 178), SecondaryDecoder.decode(new byte[]{}, 29) + contents);

            if (contents != null && contents.size() != 0) {
                for (String content : contents) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // getBytes uses the platform default charset to turn the text back into bytes
                    // for the parser.
                    InputStream inputStream = new ByteArrayInputStream(content.getBytes());
                    Document doc = builder.parse(inputStream);
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        Logger.debug(PrimaryDecoder.decode(new byte[]{}, 190), SecondaryDecoder.decode(new byte[]{}, 135));

                        // Only the first matching element per document is used, so a document with
                        // two such elements yields one class name; documents without it add
                        // nothing.
                        Element item = (Element) root.getElementsByTagName(SecondaryDecoder.decode(new byte[]{}, 57)).item(0);
                        if (item != null) {
                            pluginClassNames.add(item.getTextContent());
                            Logger.debug(PrimaryDecoder.decode(new byte[]{}, 19), PrimaryDecoder.decode(new byte[]{}, 248) + item.getTextContent());
                        }
                    }
                }

            } else {
                Logger.debug(SecondaryDecoder.decode(new byte[]{}, 178), SecondaryDecoder.decode(new byte[]{}, 56));
                return;
            }

        } catch (IOException e) {
            // Parse and I/O failures stop the loop at the failing document but keep names already
            // added, and init still loads those.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other Throwable is logged and rethrown, escaping init after inited has already
            // been set to true.
            Logger.debug(PrimaryDecoder.decode(new byte[]{}, 32), PrimaryDecoder.decode(new byte[]{}, 232));
            throw e;
        }

        Logger.debug(PrimaryDecoder.decode(new byte[]{}, 144), SecondaryDecoder.decode(new byte[]{}, 131));
    }

    /**
     * 加载SDK
     */
    private void loadAgent(final String className) {
        Logger.debug(PrimaryDecoder.decode(new byte[]{}, 232), PrimaryDecoder.decode(new byte[]{}, 116) + className);

        if (className == null) {
            return;
        }

        // Classes are resolved through the loader that loaded SocialManager, so plugin classes
        // must be visible to it.
        Class<?> cls = this.getClass();
        Class<?> SdkCla = SocialSdk.class;
        ClassLoader cl = cls.getClassLoader();

        // Any Exception from loading, instantiating or init is swallowed, so a bad class name is
        // skipped with only the debug log above.
        try {
            Class<?> clazz = cl.loadClass(className);
            // Classes that do not implement SocialSdk are ignored.
            if (SdkCla.isAssignableFrom(clazz)) {
                final SocialSdk agentInstance = (SocialSdk) clazz.newInstance();
                Logger.debug(PrimaryDecoder.decode(new byte[]{}, 78), SecondaryDecoder.decode(new byte[]{}, 2));
                // Registration depends on the agent invoking this Runnable; an agent that never
                // calls it never becomes visible to getAgent.
                agentInstance.init(AppContextHolder.getManager().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(PrimaryDecoder.decode(new byte[]{}, 71), PrimaryDecoder.decode(new byte[]{}, 133) + className);
                        // Added on whatever thread the agent uses to call back.
                        agents.add(agentInstance);
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
