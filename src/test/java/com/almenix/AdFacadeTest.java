package com.almenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.page.PageActivity;
import com.zf.mrzl.vivo.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.core.vivo.sdk.SdkHelper;
import adsdk.ads.core.base.service.ServiceHolder;
import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;
import app.core.sdk.api.listener.ClickTracker;
import sdk.api.account.callback.listener.auth.AdEventTracker;

/** The engine's ad entry points (the engine is missing: the calls are made here, as it would make them). */
@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {

    private final AdManager2 manager = AdManager2.getInstance();

    @Before
    public void setUp() {
        AdFacade.clearAll();
    }

    @After
    public void tearDown() {
        ClickTracker.reporter = null;
        ServiceHolder.validator = null;
    }

    /**
     * The engine's server response: its slot goes on to the platform adapter, whose log line stops on the hidden
     * class separator (the slot's type reads the hidden key too, so it is not empty and the line is written).
     */
    private static void respond(int code, String json) {
        assertThrows(StringIndexOutOfBoundsException.class, () -> AdFacade.handleResponse(code, json));
    }

    @Test
    public void theGameScreenStartsTheAdsSdkAndThePlatformConfigThenAllowsAds() {
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(SdkHelper.getInstance().isInitSuccess()); // by the game screen, or by an earlier test in this JVM
        AdFacade.initialize(); // once started, the SDK is not started again
        assertEquals(0, AdFacade.checkAdAllowed("not a config"));
        // every key of the config is hidden (""), so its app id is the value under ""
        assertEquals(1, AdFacade.checkAdAllowed("{\"\":\"app\"}"));
        assertEquals("app", manager.config.getAppKey());
    }

    @Test
    public void serverResponsesMakeSlotsAndTheEngineKeepsStatesPerAd() {
        // the response's keys are hidden: its id, position and type all read the value under ""
        respond(200, "{\"\":\"7\"}");
        AdSlot2 slot = manager.findById(7);
        assertEquals("7", slot.getSlotId());
        assertEquals("200", slot.messageCode);
        respond(201, "{\"\":\"7\"}"); // a known slot: it keeps the response as its own JSON
        assertEquals(1, AdFacade.countAll());
        assertEquals("201", slot.messageCode);
        assertEquals("{\"\":\"7\"}", slot.getMessage());
        AdFacade.handleResponse(0, "not json");
        assertEquals(1, AdFacade.countAll());

        AdFacade.saveFlag("7", true);
        assertEquals(1, AdFacade.queryStatus(7));
        AdFacade.storeInt("7", 5);
        assertEquals(5, AdFacade.queryStatus(7));
        AdFacade.deleteEntry("7");
        assertEquals(0, AdFacade.queryStatus(7));
        slot.setPlacementId("level");
        AdFacade.saveWithPriority("7", true, 2);
        AdFacade.removeAd("level"); // the states of the key's ads
        assertEquals(0, AdFacade.queryStatus(7));
        slot.prepare();
        assertEquals(AdSlot2.STATUS_LOADING, AdFacade.getItemState(7));
        AdFacade.removeByKey("level");
        assertEquals(0, AdFacade.countAll());
        respond(200, "{\"\":\"8\"}");
        AdFacade.dropEntry("8");
        assertNull(manager.findById(8));
    }

    @Test
    public void showingAKeyReportsWhetherItsAdIsReadyAndMarksItShown() {
        final List<Object> reports = new ArrayList<>();
        ClickTracker.reporter = (context, name, params) -> reports.add(params);
        respond(200, "{\"\":\"3\"}");
        AdSlot2 slot = manager.findById(3);
        slot.setPlacementId("home");
        slot.onReady();
        AdFacade.showAdForKey("home");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a key holding "" waits 100 ms
        // both report keys are hidden: the ready flag overwrites the ad id
        assertEquals(Collections.singletonList(Collections.singletonMap("", "1")), reports);
        assertEquals(AdSlot2.STATUS_SHOWN, slot.getStatus());
        AdFacade.showAdForKey("nothing");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, reports.size());
    }

    @Test
    public void pagesScreenSizeAndValuePairs() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AdFacade.launchActivity("page?id=1");
        Intent intent = shadowOf(current).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        // the page address's prefix is hidden: the data alone is loaded
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("page?id=1", shadowOf(web).getLastLoadedUrl());

        HashMap<String, String> info = AdFacade.getInfoMap(); // width and height share the hidden key
        assertEquals(String.valueOf(page.getResources().getDisplayMetrics().heightPixels), info.get(""));

        assertEquals(0, AdFacade.verifyPair("a", "b")); // no validator from the host
        ServiceHolder.validator = new AdEventTracker() {
            public boolean isValid(String value) {
                return !value.isEmpty();
            }

            public boolean verify(boolean valid, String first, String second) {
                return valid && first.equals(second);
            }
        };
        assertEquals(1, AdFacade.verifyPair("a", "a"));
        assertEquals(0, AdFacade.verifyPair("a", "b"));
    }
}
