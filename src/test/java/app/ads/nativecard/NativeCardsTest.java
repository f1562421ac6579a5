/*
 * Tests follow native ad data from the SDK load listener through NativeAdBridge into views on a
 * real GameActivity, and through each card class into a ViewHost. Slots are registered in the
 * shared AdManager2 so the bridge can resolve them by id. Each slot's VideoAdViewConfig bean
 * carries the bitmap a card draws. Image loading and card attachment finish on posted work, so
 * tests call idle before they search the decor view's tree for the card.
 */
package app.ads.nativecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.nativead.NativeResponse;
import com.zf.mrzl.vivo.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.banner.controller.NativeAdLoadListener;
import ad.banner.controller.NativeAdManager2;
import ads.video.overlay.VideoAdViewConfig;
import app.ads.base.common.image.ImageLoader;
import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;
import app.ads.control.NativeAdBridge;
import app.ads.control.ViewHost;
import app.ads.core.view.nativecard.NativeCardView;
import app.ads.render.views.nativecard.LegacyEntry;
import app.ads.sdk.video.nativecard.EmbeddedAdView;
import app.ui.banner.image.ImageItemView;

/** Native ad cards: from the loaded ad through NativeAdBridge to the game screen (the ViewHost). */
@RunWith(RobolectricTestRunner.class)
public class NativeCardsTest {

    private GameActivity game;
    private final List<View> handed = new ArrayList<>();
    private ViewHost host;

    @Before
    public void setUp() {
        // A fully set-up GameActivity gives the bridge a real window to attach cards to.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The host records every view handed to it, so tests can check both the kind and the order
        // of cards.
        host = new ViewHost() {
            public android.app.Activity getActivity() { return game; }
            public void onViewAction(View view, String action) { handed.add(view); }
        };
    }

    /** A native slot as the engine hands it: its values (under the hidden key "") give the card's place and size. */
    private static AdSlot2 slot(int id) {
        AdSlot2 slot = new AdSlot2();
        // The value "120" is what later appears as the card's layout width in the first test.
        slot.values.put("", "120");
        slot.id = id;
        // Registering with AdManager2 is what lets the bridge and findById resolve the slot by its
        // id.
        AdManager2.getInstance().add(slot);
        return slot;
    }

    /**
     * Attaches a bean with a 160x90 ARGB bitmap to the slot, so cards have an image without
     * loading one.
     */
    private static VideoAdViewConfig bean(AdSlot2 slot) {
        VideoAdViewConfig bean = new VideoAdViewConfig(RuntimeEnvironment.getApplication(), slot);
        bean.setImage(Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        slot.bean = bean;
        return bean;
    }

    /**
     * Writes an 8x8 PNG into the app's cache dir, giving the image loader a real local file; that
     * 8 reappears as the loaded width in the last test.
     */
    private static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs 100 rounds of a 10 ms real sleep plus 50 ms of looper time, about one second of wall
     * time and five seconds of main-thread time. This lets background loads finish and lets the
     * looper run what they posted.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when none is found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The vivo SDK's loaded native ad: one image material, the image a local file. */
    private static NativeResponse response(String imageUrl) {
        // Proxy for the SDK response: material mode 1, app status 0 and one image URL; every other
        // method returns 0 if it is declared int and null otherwise.
        return (NativeResponse) Proxy.newProxyInstance(NativeResponse.class.getClassLoader(),
                new Class<?>[]{NativeResponse.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMaterialMode": return 1;
                        case "getAPPStatus": return 0;
                        case "getImgUrl": return Collections.singletonList(imageUrl);
                        default: return method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }

    @Test
    public void aLoadedNativeAdReachesTheGameScreenAsACard() throws Exception {
        AdSlot2 slot = slot(31);
        // onADLoaded with one response stores the native data under slot 31 and posts the card to
        // the game screen, which the idle call lets appear.
        new NativeAdLoadListener(new NativeAdManager2(), slot).onADLoaded(
                Collections.singletonList(response(png("ad.png").getAbsolutePath())));
        assertNotNull(NativeAdBridge.getInstance().getNativeData(31));
        idle();
        // the hidden card type "" picks the first kind: the embedded gif card, its image loaded from the file
        HttpResponse card = find(game.getWindow().getDecorView(), HttpResponse.class);
        assertNotNull(card);
        assertNotNull(card.closeButton.getChildAt(0));
        // The width 120 comes from the value put in the slot by slot().
        assertEquals(120, card.getLayoutParams().width);
        assertEquals(AdSlot2.STATUS_SHOWN, slot.getStatus());
    }

    @Test
    public void eachCardKindIsHandedToTheHost() throws Exception {
        // Slot 41 has no bean on this first dispatch; it gets one and is dispatched again below.
        NativeAdBridge.getInstance().dispatchNativeAd(slot(41), host);
        assertTrue(NativeAdBridge.getInstance().openEmbeddedAd(bean(slot(42)), host));
        AdSlot2 dispatched = AdManager2.getInstance().findById(41);
        bean(dispatched);
        NativeAdBridge.getInstance().dispatchNativeAd(dispatched, host);
        idle();
        // handed holds the embedded card from openEmbeddedAd first, then the card from the second
        // dispatch of slot 41.
        assertTrue(handed.get(0) instanceof EmbeddedAdView);
        assertTrue(handed.get(1) instanceof HttpResponse);
        // the cards the hidden kinds cannot pick, each on its own slot
        ImageItemView[] cards = {
                new BannerCardView(game, bean(slot(43))), new NativeCardView(game, bean(slot(44))),
                new NativeGifAdView(game, bean(slot(45))), new LegacyEntry(game, bean(slot(46))),
                new ImageCard(game, bean(slot(47)))};
        // Each card's show must hand that very card to the host, checked as the last entry after
        // every call.
        for (ImageItemView card : cards) {
            card.show(host);
            assertSame(card, handed.get(handed.size() - 1));
        }
        // the splash card stops on its hidden loading colour
        AdSlot2 splash = slot(48);
        assertThrows(RuntimeException.class,
                () -> NativeAdBridge.getInstance().engine.showNatSplash(bean(splash)));
    }

    @Test
    public void aCardClosesByItsIdAndLetsGoOfItsAd() throws Exception {
        AdSlot2 slot = slot(51);
        VideoAdViewConfig bean = bean(slot);
        // The bean is stored in the bridge by id, as the load listener would, so closeNativeAdById
        // has data to release.
        NativeAdBridge.getInstance().putNativeData(51, bean);
        // Dispatching with the activity instead of the host puts the card into the game window,
        // where find can reach it.
        NativeAdBridge.getInstance().dispatchNativeAd(slot, game);
        idle();
        HttpResponse card = find(game.getWindow().getDecorView(), HttpResponse.class);
        assertNotNull(card);
        // Closing by id detaches the card, drops the stored data, marks the slot closed and clears
        // the bean's image, each checked below.
        NativeAdBridge.getInstance().closeNativeAdById(51);
        assertNull(card.getParent());
        assertNull(NativeAdBridge.getInstance().getNativeData(51));
        assertEquals(AdSlot2.STATUS_CLOSED, slot.getStatus());
        assertNull(bean.getImage());
    }

    @Test
    public void theImageLoaderReadsALocalFileAndReportsAMissingOne() throws Exception {
        List<String> results = new ArrayList<>();
        ImageLoader.ImageLoadListener listener = new ImageLoader.ImageLoadListener() {
            public void onLoaded(String url, Bitmap bitmap) { results.add("loaded " + bitmap.getWidth()); }
            public void onFailed(String url, String error) { results.add("failed " + url); }
        };
        // Loads report back through the listener after work off the main thread, and idling after
        // each one keeps the two results in order.
        ImageLoader.getInstance().load(game, png("icon.png").getAbsolutePath(), listener);
        idle();
        ImageLoader.getInstance().load(game, "/missing.png", listener);
        idle();
        // The success reports the PNG's width of 8, and the failure reports the URL it was given.
        assertEquals(List.of("loaded 8", "failed /missing.png"), results);
    }
}
