/*
 * Tests drive an AdSlot2 through its lifecycle calls and check which JsBridge callback or load
 * listener hears each event, then bind an AdSlot3 placement to a host slot. Each test records
 * events into a list so their order can be checked in one assertion. JsBridge and AdManager2 are
 * shared singletons, so setUp empties their maps before every test. Without that, a callback
 * registered in one test would receive another test's events.
 */
package app.ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A slot's events on their way to the engine (JsBridge), and a placement bound to a slot (AdSlot3). */
@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {

    /**
     * The bridge is the process-wide instance that the slots reach, so whatever is registered in
     * its maps is what the code under test looks up.
     */
    private final JsBridge bridge = JsBridge.getSharedInstance();
    /**
     * Each callback appends one tag per event, and the tests compare the whole sequence, so both
     * the order and the count of events are checked.
     */
    private final List<String> calls = new ArrayList<>();

    private final JsBridge.BridgeCallback callback = new JsBridge.BridgeCallback() {
        public void onShow(AdSlot2 slot) { calls.add("show " + slot.getId()); }
        public void onClicked(AdSlot2 slot) { calls.add("click " + slot.getId()); }
        // The failure is tagged with the slot's error body rather than its id, so the expected
        // "failed 40216" shows that onShowError stored its first argument there.
        public void onFailed(AdSlot2 slot) { calls.add("failed " + slot.error.body); }
        public void onClosed(AdSlot2 slot) { calls.add("closed " + slot.getId()); }
        public void onEvent(AdSlot2 slot, EventPayload payload) { calls.add("event"); }
    };

    @Before
    public void setUp() {
        bridge.callbacks.clear();
        bridge.callbacksById.clear();
        bridge.viewHosts.clear();
        AdManager2.getInstance().clear();
    }

    /**
     * Builds a slot with a given id and placement key without registering it, so each caller
     * chooses whether the bridge knows it by id or by key.
     */
    private static AdSlot2 slot(int id, String key) {
        AdSlot2 slot = new AdSlot2();
        slot.id = id;
        slot.setPlacementId(key);
        return slot;
    }

    @Test
    public void aSlotsShowClickAndCloseReachTheCallbackRegisteredForIt() {
        AdSlot2 slot = slot(4, "reward");
        bridge.callbacksById.put(4, callback);
        final List<String> closed = new ArrayList<>();
        slot.setCloseCallback(() -> closed.add("listener"));
        slot.onShow();
        slot.onClick();  // the callback by id went with the show, and none is kept under the key
        // Registering under the key only now is what lets the next click, the close and the error
        // reach the callback, which is why the list holds a single click entry.
        bridge.callbacks.put("reward", callback);
        slot.onClicked();
        // dismiss both notifies the bridge callback and runs the close listener set above, as the
        // two assertions below show.
        slot.dismiss();
        slot.onShowError("40216", "no ad");
        assertEquals(Arrays.asList("show 4", "click 4", "closed 4", "failed 40216"), calls);
        assertEquals(Arrays.asList("listener"), closed);
        assertEquals(AdSlot2.STATUS_FAILED, slot.getStatus());
    }

    @Test
    public void theLoadListenerOfTheKeyHearsStartResultAndEnd() {
        final List<Object> loads = new ArrayList<>();
        // The load listener is looked up by the slot's placement key, so registering it under
        // "banner" ties it to the slot made below.
        bridge.viewHosts.put("banner", new JsBridge.LoadListener() {
            public void onLoadEnd() { loads.add("end"); }
            public void onLoadStart(AdSlot2 slot) { loads.add("start"); }
            public void onLoadResult(AdSlot2 slot, EventPayload payload) { loads.add(payload); }
        });
        AdSlot2 slot = slot(5, "banner");
        slot.prepare();
        slot.start(); // ready without an SDK load
        // The null between start and end is the payload passed to onLoadResult when the slot
        // becomes ready without an error.
        assertEquals(Arrays.asList("start", null, "end"), loads);
        loads.clear();
        // reportLoadError packs its four arguments into one payload as name, title, body and
        // target, in that order, and then ends the load.
        slot.reportLoadError("load", "no fill", "40218", "none");
        EventPayload payload = (EventPayload) loads.get(0);
        assertEquals(Arrays.asList("load", "no fill", "40218", "none"),
                Arrays.asList(payload.name, payload.getTitle(), payload.body, payload.target));
        assertEquals("end", loads.get(1));
        // its JSON keys are hidden: all fall on "", where the last one written (the target) stays
        assertEquals("{\"\":\"none\"}", payload.toJson());
    }

    @Test
    public void aPlacementTakesItsSlotWithTheSdkIdAndLetsItsCallbackGoWhenReleased() {
        AdSlot2 loaded = slot(6, "p1");
        loaded.setSlotId("sdk-6");
        // Registering the loaded slot in AdManager2 is what lets the placement find it by its key
        // "p1" and copy its SDK id.
        AdManager2.getInstance().add(loaded);
        AdSlot3 placement = new AdSlot3();
        placement.placementId = "p1";
        final List<String> heard = new ArrayList<>();
        // A dynamic proxy records only the name of each Listener method called, so the test needs
        // none of their parameters.
        placement.listener = (AdSlot3.Listener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AdSlot3.Listener.class}, (proxy, method, args) -> heard.add(method.getName()));
        AdSlot2 host = slot(9, null);
        placement.show(host);
        placement.show(host); // once only
        assertSame(host, placement.getHost());
        // The host takes the loaded slot's SDK id and key and moves to status 1, and the listener
        // hears onLoaded then onAttached only once, despite the second show.
        assertEquals("sdk-6", host.getSlotId());
        assertEquals("p1", host.getKey());
        assertEquals(1, host.getStatus());
        assertEquals(Arrays.asList("onLoaded", "onAttached"), heard);

        // A callback registered under the host's id lets the test see that close removes it from
        // the bridge and resets the host's status to 0.
        bridge.callbacksById.put(9, callback);
        placement.close();
        assertNull(bridge.callbacksById.get(9));
        assertEquals(0, host.getStatus());
        assertEquals(Arrays.asList("onLoaded", "onAttached", "onClose"), heard);
    }
}
