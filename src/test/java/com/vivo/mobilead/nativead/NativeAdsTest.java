/*
 * Covers native, native express, float icon and exit float ads. Every listener appends what it
 * receives to one shared calls list: an error code, a view or response list, or a fixed word. This
 * lets a test wait with awaitCalls for a count of callbacks and then check their order. Loads
 * through the public classes end in failure callbacks. The remaining tests feed ADItemData built
 * from JSON straight into the wraps, the union worker and the views, then trigger show, click and
 * close through the views or the popup.
 */
package com.vivo.mobilead.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;
import com.vivo.mobilead.unified.exitFloat.ExitFloatDialog;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitAdListener;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloatAd;
import com.vivo.mobilead.unified.exitFloat.VivoExitFloatAdWrap;
import com.vivo.mobilead.unified.icon.BaseFloatIconAdWrap;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.UnionWorker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Native, native express, float icon and exit float ads. The ad server's address is hidden, so each public class's
 * load ends in its listener's failure; the jobs behind a loaded ad run from an ADItemData made here (the JSON keys
 * are hidden: an object under the key "" fills every part, a scalar every scalar).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    /**
     * The tests read this list by index in callback order, so a callback that arrives late, or
     * arrives twice, shifts every later index.
     */
    private final List<Object> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void init() {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app");
        // A set-up activity hosts the ads and brings the app to the foreground.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls up to 600 times, sleeping 10 ms and then idling the main looper, about six seconds, so
     * callbacks posted from worker threads reach the list. It then requires exactly count entries
     * and shows the list as the failure message.
     */
    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 600 && calls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(calls.toString(), count, calls.size());
    }

    private final NativeAdListener nativeListener = new NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeResponse> ads) {
            // The list object itself is stored, so a test can cast it back and read the responses.
            calls.add(ads);
        }

        @Override
        public void onNoAD(AdError error) {
            calls.add(error.getErrorCode());
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            calls.add("click");
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            calls.add("show");
        }
    };

    private final UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView view) {
            // Storing the view lets a test tell readiness, an object, from failure, an Integer
            // code.
            calls.add(view);
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            calls.add(error.getCode());
        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            calls.add("show");
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            calls.add("click");
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            calls.add("close");
        }
    };

    private final UnifiedVivoFloatIconAdListener iconListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdReady() {
            calls.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            calls.add(error.getCode());
        }

        @Override
        public void onAdShow() {
            calls.add("show");
        }

        @Override
        public void onAdClick() {
            calls.add("click");
        }

        @Override
        public void onAdClose() {
            calls.add("close");
        }
    };

    private final UnifiedVivoExitAdListener exitListener = new UnifiedVivoExitAdListener() {
        @Override
        public void onAdReady() {
            calls.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            calls.add(error.getCode());
        }

        @Override
        public void onAdShow() {
            calls.add("show");
        }

        @Override
        public void onAdClick(int position) {
            // The clicked position is stored as an Integer, so in the list it looks the same as an
            // error code.
            calls.add(position);
        }

        @Override
        public void onAdClose() {
            calls.add("close");
        }
    };

    @Test
    public void eachPublicAdsLoadEndsInItsFailureCallbackOnTheHiddenServerAddress() throws Exception {
        // Each load waits for its own callback before the next one starts, so the list order is
        // native, express, icon, exit.
        new VivoNativeAd(activity, new NativeAdParams.Builder("pos").build(), nativeListener).loadAd();
        awaitCalls(1);
        new UnifiedVivoNativeExpressAd(activity, new AdParams.Builder("pos").build(), expressListener).loadAd();
        awaitCalls(2);
        new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("pos").build(), iconListener).loadAd();
        awaitCalls(3);
        UnifiedVivoExitFloatAd exitAd = new UnifiedVivoExitFloatAd(activity);
        exitAd.setAdListener(exitListener);
        exitAd.loadAd();
        awaitCalls(4);
        // the express ad's failure comes once, through the union filter; a second exit load is refused
        exitAd.loadAd();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int net = Error.ClientAdErrorCode.NET_ERROR;
        // All four failures carry NET_ERROR, so the list equals four copies of that Integer.
        assertEquals(Collections.nCopies(4, (Object) net), calls);
        // no exit ad to show
        exitAd.showAd(activity);
        awaitCalls(5);
        assertEquals(Error.ClientAdErrorCode.VIVO_AD_UNABLE, calls.get(4));
    }

    @Test
    public void aUnionRoundHandsTheVivoAdToTheMediaAndTheRegisteredViewReportsShowAndClick() throws Exception {
        // The wrap is the only bidder, keyed by the vivo media source, so the union worker has a
        // single candidate to pick.
        final EVivoNativeAdWrap wrap = new EVivoNativeAdWrap(activity, new NativeAdParams.Builder("pos").build(), nativeListener);
        HashMap<Integer, BaseNativeAdWrap> wraps = new HashMap<>();
        wraps.put(ParserField.MediaSource.VIVO, wrap);
        UnionWorker<BaseNativeAdWrap> worker = new UnionWorker<>(PositionHelper.getPositionUnits("pos"), wraps, "req", "pos");
        worker.setCallback(new UnionWorker.UnionWorkerCallback() {
            @Override
            public void onAdReady(Integer mediaSource) {
                calls.add("winner " + mediaSource);
                // Calling notifyAdSuccess from the winner callback passes the responses to
                // nativeListener, which gives the second list entry.
                wrap.notifyAdSuccess(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                calls.add(code);
            }

            @Override
            public void onReport(UnionReportData reportData) {
            }
        });
        wrap.setExtendCallback(worker);
        // The URL sits under the empty keys, so every string part of the ad reads it, and the
        // title below comes back as that URL.
        wrap.handleBidResponse(new ADItemData(new JSONObject("{\"\":{\"\":\"https://ads.example/a.png\"}}")));
        awaitCalls(2);
        assertEquals("winner 1", calls.get(0));
        NativeResponse response = ((List<NativeResponse>) calls.get(1)).get(0);
        assertEquals("https://ads.example/a.png", response.getTitle());
        assertEquals(2, response.getAPPStatus());

        VivoNativeAdContainer container = new VivoNativeAdContainer(activity);
        TextView content = new TextView(activity);
        container.addView(content);
        activity.setContentView(container);
        // The container is already in the activity's layout, so after the next idle the exposure
        // check logs show.
        response.registerView(container, content);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show", calls.get(2));
        // A click on the registered content view logs click through nativeListener.
        content.performClick();
        assertEquals("click", calls.get(3));
        // the exposure counts once
        container.setExposureListener(null);
        response.registerView(container, content);
        assertEquals(4, calls.size());
    }

    @Test
    public void aVivoExpressAdFailsToRenderAsItsRenderStyleIsReadUnderTheHiddenKey() throws Exception {
        // Calling doVivoAdLoad directly skips the network request and goes straight to rendering
        // the given item.
        BaseNativeExpressAdWrap wrap = new BaseNativeExpressAdWrap(activity, new AdParams.Builder("pos").build(), expressListener);
        // an object under "": the ad has a video (so its material is there) but render style 0, which no template has
        wrap.doVivoAdLoad(new ADItemData(new JSONObject("{\"\":{\"\":\"v\"}}")), 200);
        awaitCalls(1);
        // The listener receives RENDER_ERROR instead of a view.
        assertEquals(Error.ClientAdErrorCode.RENDER_ERROR, calls.get(0));
    }

    @Test
    public void theFloatIconShowsItsCachedIconAndHandsOnClickAndClose() throws Exception {
        ADItemData ad = new ADItemData(new JSONObject("{\"\":{\"\":\"x\"}}"));
        // the icon is the ad's source avatar, read under "" (here the object's text)
        String url = AdItemDataUtil.getIconUrl(ad);
        // A 4x4 PNG is stored in MaterialHelper under the icon URL, so the icon is already in the
        // material cache when the ad loads.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MaterialHelper.from().putMaterialFile(url, new ByteArrayInputStream(png.toByteArray()));
        BaseFloatIconAdWrap wrap = new BaseFloatIconAdWrap(activity, new AdParams.Builder("pos").build(), iconListener);
        wrap.doVivoAdLoad(ad, 3000);
        // The test expects ready as the only callback after the load, with the icon taken from the
        // cache.
        awaitCalls(1);
        assertEquals("ready", calls.get(0));

        wrap.showAd(activity, -1, -1);
        awaitCalls(2);
        assertEquals("show", calls.get(1));
        // The icon is shown in a PopupWindow, and the latest one is fetched from the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        // In the popup's content, the first child takes the ad click and the second child closes
        // it, as the assertions check.
        content.getChildAt(0).performClick();
        assertEquals("click", calls.get(2));
        content.getChildAt(1).performClick();
        assertEquals("close", calls.get(3));
        assertFalse(popup.isShowing());
        // a closed icon stays closed
        wrap.showAd(activity, -1, -1);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, calls.size());
    }

    @Test
    public void anExitFloatAdNeedsSixOrNineAdsAndFourOfSixIconsLoaded() throws Exception {
        // The exit wrap is given five ads first; five is neither six nor nine, so it reports
        // NO_AD.
        VivoExitFloatAdWrap wrap = new VivoExitFloatAdWrap(activity, new AdParams.Builder("").build(), exitListener);
        List<ADItemData> ads = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ads.add(new ADItemData(new JSONObject("{\"\":{\"\":\"x\"}}")));
        }
        wrap.onSuccess(new ArrayList<>(ads), 1000);
        awaitCalls(1);
        assertEquals(Error.ClientAdErrorCode.NO_AD, calls.get(0));

        // six ads whose icons (all read under "") are cached
        ads.add(ads.get(0));
        MaterialHelper.from().putMaterialFile(AdItemDataUtil.getIconUrl(ads.get(0)), new ByteArrayInputStream(new byte[]{1}));
        wrap.onSuccess(ads, 3000);
        awaitCalls(2);
        assertEquals("ready", calls.get(1));
    }

    @Test
    public void theExitFloatDialogReportsItsShowingAndItsGridStopsAtTheItemsHiddenTextColour() throws Exception {
        // The dialog is rendered with an empty list; showing it and idling gives the show
        // callback.
        ExitFloatDialog dialog = new ExitFloatDialog(activity);
        dialog.render(new ArrayList<ADItemData>(), exitListener, 0);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show", calls.get(0));
        assertTrue(dialog.isShowing());

        ExitFloatView view = new ExitFloatView(activity);
        // An item whose only value is the integer 1 under the empty key.
        view.render(Collections.singletonList(new ADItemData(new JSONObject("{\"\":1}"))));
        activity.setContentView(view, new FrameLayout.LayoutParams(600, 600));
        try {
            // Measuring with an exact width of 600 and an unspecified height binds the grid's
            // item, and the test expects StringIndexOutOfBoundsException there instead of a
            // finished measure.
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // Color.parseColor("") of the item's title
        }
        // The dialog keeps the activity it was built with as its owner.
        assertSame(activity, dialog.getOwnerActivity());
    }
}
