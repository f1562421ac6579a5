/*
 * Tests SocialManager, a singleton hub. It loads social agents by class name, passes the game
 * screen's lifecycle to them and sends login, share and user-info requests to the agent of a given
 * type. Before each test, the private static instance field is cleared by reflection so every test
 * starts from a fresh hub. Private fields and loadAgent are reached by reflection too. With no
 * agent, requests do nothing or answer their callback with null through the main looper. A wx app
 * id reaches registered callbacks once it is set.
 */
package com.soltefen.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.AndroidRuntimeException;

import com.torletor.sdk.base.SocialSdk;
import com.zf.mrzl.vivo.GameActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gamesdk.core.social.SdkCallback;
import gamesdk.core.social.SocialResult;
import platform.base.social.HttpResponse;
import platform.base.social.ResultCallback;
import platform.base.social.SocialResponse;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    /** An agent as a plug-in would bring one: it joins once its init is done. */
    public static class RecordingAgent extends SocialSdk {
        /**
         * Static so the test can read what was recorded after the manager built its own instance;
         * freshHub clears it.
         */
        static final List<String> calls = new ArrayList<>();

        /**
         * Running the runnable synchronously makes the agent join inside the loadAgent call
         * itself.
         */
        @Override public void init(Context context, Runnable runnable) { runnable.run(); }
        /**
         * Type 1 is the type the tests look agents up by, and the hub's default type.
         */
        @Override public int getType() { return 1; }
        @Override public boolean isSupport() { return true; }
        @Override public boolean isInited() { return true; }
        @Override public boolean isLogined() { return true; }
        @Override public void logout() { }
        @Override public void login(SdkCallback callback) { }
        @Override public SocialResult getLoginResult() { return null; }
        /**
         * A single nick entry lets getUserInfo(1) be checked for a value passed through the hub.
         */
        @Override public SocialResult getUserInfo() {
            HashMap<String, String> info = new HashMap<>();
            info.put("nick", "n");
            return new SocialResult(false, info);
        }
        @Override public void updateUserInfo(SdkCallback callback) { }
        @Override public void updateUserInfo(SdkCallback callback, int type) { }
        @Override public void share(HashMap<String, String> hashMap, SdkCallback callback) { }
        @Override public void askPeopleForSomething(int code, String[] permissions, String reason, String msg, SdkCallback callback) { }
        @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
        @Override public void onCreate(Activity activity) { calls.add("onCreate"); }
        @Override public void onStart(Activity activity) { calls.add("onStart"); }
        @Override public void onResume(Activity activity) { calls.add("onResume"); }
        @Override public void onPause(Activity activity) { calls.add("onPause"); }
        @Override public void onStop(Activity activity) { calls.add("onStop"); }
        @Override public void onDestroy(Activity activity) { calls.add("onDestroy"); }
        @Override public void onNewIntent(Activity activity, Intent intent) { calls.add("onNewIntent"); }
    }

    @Before
    public void freshHub() throws Exception {
        // Setting the field to null makes getInstance build a new hub, which drops agents and the
        // inited flag left by earlier tests.
        Field instance = SocialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RecordingAgent.calls.clear();
    }

    /**
     * Reads a private field of the current singleton by name.
     */
    private static Object field(String name) throws Exception {
        Field f = SocialManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(SocialManager.getInstance());
    }

    @Test
    public void gameScreenRunsTheInitWhichFindsNoAgentInTheHiddenConfig() throws Exception {
        // Running the full lifecycle drives the hub's init from the game screen.
        Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();
        assertEquals(true, field("inited"));
        assertEquals(1, field("defaultAgentType"));
        assertTrue(((List<?>) field("agents")).isEmpty());
        assertNull(SocialManager.getInstance().getDefaultAgent());
    }

    @Test
    public void agentJoinsOnItsInitAndGetsTheGameScreensLifecycle() throws Exception {
        Method loadAgent = SocialManager.class.getDeclaredMethod("loadAgent", String.class);
        loadAgent.setAccessible(true);
        SocialManager hub = SocialManager.getInstance();
        // String and a missing class both yield no agent, so getAgent(1) stays null until
        // RecordingAgent is loaded.
        loadAgent.invoke(hub, String.class.getName());
        loadAgent.invoke(hub, "no.such.Agent");
        assertNull(hub.getAgent(1));
        loadAgent.invoke(hub, RecordingAgent.class.getName());

        // newIntent between resume and pause puts onNewIntent in that place in the recorded order.
        Robolectric.buildActivity(GameActivity.class).setup().newIntent(new Intent()).pause().stop().destroy();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onNewIntent", "onPause", "onStop", "onDestroy"),
                RecordingAgent.calls);
        // The only type-1 agent is the one returned as the default.
        assertSame(hub.getAgent(1), hub.getDefaultAgent());
        assertEquals("n", hub.getUserInfo(1).get("nick"));
        assertNull(hub.getLoginResult(1));
        assertTrue(hub.isLogined(1) && hub.isInited(1) && hub.isSupportSocialAgent(1));
        assertNull(hub.getAgent(2));
    }

    @Test
    public void requestsWithNoAgentAnswerNullOrNothing() {
        SocialManager hub = SocialManager.getInstance();
        hub.init();
        final List<SocialResponse> answers = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(SocialResponse response) {
                answers.add(response);
            }
        };
        // Three of these calls carry a callback. Each is answered with null later, through the
        // main looper, so the list is empty until the looper is idled.
        hub.login(1, callback);
        hub.updateUserInfo(1, callback);
        hub.openWxCustomer("corp", "url", callback);
        hub.login(1);
        hub.login(1, 2);
        hub.updateUserInfo(1, 0);
        hub.logout(1);
        hub.openApplication(1);
        hub.share(null);
        hub.invite(null);
        hub.askPeopleForSomething(1, new String[]{"p"}, "code", "content", 1);
        hub.launchMiniProgram(1, "app", "path");
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(null, null, null), answers);

        assertNull(hub.getUserInfo(1));
        assertNull(hub.getLoginResult(1));
        // With no agent, every query answers false or null.
        assertFalse(hub.isLogined(1) || hub.isInited(1) || hub.isSupportSocialAgent(1));
        assertFalse(hub.inviteEnable(null));
    }

    @Test
    public void launchPageFallsBackToTheLinkWhichTheAppContextCannotStart() {
        SocialManager.getInstance().launchPage(1, "app", "page");
        // With no agent for type 1, launchPage starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the hidden package is not found, so the link is opened: from the Application, without a new task
        assertThrows(AndroidRuntimeException.class, () -> SocialManager.getInstance().launchPage(3, "app", "page"));
    }

    @Test
    public void wxAppidReachesEachWaitingCallbackOnceAndLaterOnesAtOnce() {
        // A new instance rather than the singleton, so no earlier app id or waiting callbacks are
        // present.
        SocialManager hub = new SocialManager();
        final List<String> got = new ArrayList<>();
        HttpResponse callback = new HttpResponse() {
            @Override
            public void onResult(String appid) {
                got.add(appid);
            }
        };
        // An empty id does not count as set, and a null callback is ignored, so nothing is
        // delivered yet.
        hub.setWxAppid("");
        hub.registerWxConfigCallback(null);
        hub.registerWxConfigCallback(callback);
        assertTrue(got.isEmpty());
        // wx1 reaches the waiting callback and empties the waiting list, so wx2 is passed to no
        // one. A callback registered once an id is set is answered at once with the current id,
        // wx2.
        hub.setWxAppid("wx1");
        hub.setWxAppid("wx2");
        assertEquals(Arrays.asList("wx1"), got);
        hub.registerWxConfigCallback(callback);
        assertEquals(Arrays.asList("wx1", "wx2"), got);
    }
}
