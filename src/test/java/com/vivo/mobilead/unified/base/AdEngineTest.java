/*
 * Tests the request engine's pieces one at a time under Robolectric: SDK init, the ad request
 * task, the union filters that pick a winning source among several answers, and the material
 * download task. Each callback, whether a success, failure code or report, is appended to one
 * list, and awaitCalls drains the main looper, since the engine answers on the UI thread, until
 * the expected count is reached. Filters are built from PositionUnit maps made by unit() and
 * units() and fed ResponseBean answers from answer(). A filter's report arrives before its
 * outcome, so index 0 is the report and index 1 the outcome.
 */
package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ResponseBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The request engine: the ad request, the union filters and the material download. */
@RunWith(RobolectricTestRunner.class)
public class AdEngineTest {
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void init() {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app");
    }

    /** Idles the main looper until a callback came (the engine answers on the UI thread). */
    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, calls.size());
    }

    @Test
    public void sdkInitRunsAgainOnceTheGeneratedImeiIsKept() {
        // The @Before init has already run, so the helper reports itself initialized.
        assertTrue(VivoAdHelper.from().isInit());
        // the generated IMEI and the server's privacy bits share the hidden key ""
        String imei = FPSetting.getInstance().getGenerateIMEI();
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app");
        // A second init must leave the generated IMEI unchanged.
        assertEquals(imei, FPSetting.getInstance().getGenerateIMEI());
    }

    @Test
    public void adRequestFailsOnceWithTheHiddenServerAddress() throws Exception {
        // Ad type 3 with a 3000 ms timeout; run() is called on this thread and the callback
        // records either the ad list or the AdError.
        RequestTask.build().setAdType(3).setPosId("pos").setRequestId("req").setRequestTimeout(3000)
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(List<ADItemData> adItemDatas, long remainingTime) {
                        calls.add(adItemDatas);
                    }

                    @Override
                    public void onFailed(AdError adError) {
                        calls.add(adError);
                    }
                }).run();
        awaitCalls(1);
        // After the first callback, another 100 ms and a looper drain check that no second
        // callback follows, such as a timeout firing after the failure.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        AdError error = (AdError) calls.get(0);
        assertEquals(Error.ClientAdErrorCode.NET_ERROR, error.getErrorCode());
        // The error carries the request id given to the builder.
        assertEquals("req", error.getRequestId());
    }

    private static PositionUnit unit(int source, int priority, float showFactor) {
        PositionUnit unit = new PositionUnit();
        // posId is "p" plus the source, giving each source its own id.
        unit.posId = "p" + source;
        unit.sourceType = source;
        unit.priority = priority;
        unit.showFactor = showFactor;
        return unit;
    }

    private static HashMap<Integer, PositionUnit> units(PositionUnit... units) {
        HashMap<Integer, PositionUnit> map = new HashMap<>();
        for (PositionUnit unit : units) {
            // Keyed by sourceType: two units with the same source would leave only the last one.
            map.put(unit.sourceType, unit);
        }
        return map;
    }

    private static ResponseBean answer(int source, boolean success) {
        // A success gets code 0 and a failure 100 plus its source, so a failure code names its
        // source: the 102 expected for TT's failures below is 100 plus TT's source.
        return new ResponseBean().setMediaSource(source).setSuccess(success).setCode(success ? 0 : 100 + source)
                .setError("e" + source);
    }

    /**
     * Records the winning source as an Integer, the failure code boxed to an Integer, and the
     * report object itself.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer mediaSource) {
            calls.add(mediaSource);
        }

        @Override
        public void onFailed(int code, String msg) {
            calls.add(code);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            calls.add(reportData);
        }
    };

    @Test
    public void filterPicksTheBestPrioritySourceThatAnswered() throws Exception {
        int vivo = ParserField.MediaSource.VIVO, tt = ParserField.MediaSource.TT, gdt = ParserField.MediaSource.GDT;
        // Priorities: TT 1, vivo 2, GDT 3; answers arrive as TT failing, GDT succeeding, vivo
        // succeeding.
        FilterTask task = new FilterTask(units(unit(vivo, 2, 1f), unit(tt, 1, 1f), unit(gdt, 3, 1f)), "req", "pos");
        task.setCallback(filterCallback);
        task.onAdLoad(answer(tt, false));
        task.onAdLoad(answer(gdt, true));
        task.onAdLoad(answer(vivo, true));
        awaitCalls(2);
        UnionReportData report = (UnionReportData) calls.get(0);
        // TT has the best priority (the planned winner) but failed: the best one that answered wins
        assertEquals(tt, report.winSdk);
        // vivo wins although GDT answered first: among the sources that succeeded, priority 2
        // beats 3.
        assertEquals(vivo, report.acWinSdk);
        assertEquals(Integer.valueOf(vivo), calls.get(1));
    }

    @Test
    public void filterFollowsTheServersShowPriority() throws Exception {
        int vivo = ParserField.MediaSource.VIVO, gdt = ParserField.MediaSource.GDT;
        FilterTask task = new FilterTask(units(unit(vivo, 1, 1f), unit(gdt, 2, 1f)), "req", "pos");
        task.setCallback(filterCallback);
        // vivo's answer carries a show priority listing GDT first and a token. The winner follows
        // that list, not the unit priorities where vivo had 1, and the token is copied into the
        // report.
        task.onAdLoad(answer(vivo, true).setShowPriority(new int[]{gdt, vivo}).setToken("tk"));
        task.onAdLoad(answer(gdt, true));
        awaitCalls(2);
        UnionReportData report = (UnionReportData) calls.get(0);
        assertEquals(gdt, report.acWinSdk);
        assertEquals("tk", report.token);
        assertEquals(Integer.valueOf(gdt), calls.get(1));
    }

    @Test
    public void filterFailsWithTheLastErrorWhenNoSourceAnsweredInTime() throws Exception {
        int vivo = ParserField.MediaSource.VIVO, tt = ParserField.MediaSource.TT;
        FilterTask task = new FilterTask(units(unit(vivo, 1, 1f), unit(tt, 2, 1f)), "req", "pos");
        task.setCallback(filterCallback);
        task.onAdLoad(answer(tt, false));
        // the request's timeout runs the task before vivo answers
        task.run();
        task.onAdLoad(answer(vivo, true));
        awaitCalls(2);
        // No source succeeded in time, so the report's acWinSdk is -1 and the failure code is 102,
        // TT's from answer().
        assertEquals(-1, ((UnionReportData) calls.get(0)).acWinSdk);
        assertEquals(102, calls.get(1));
    }

    @Test
    public void biddingFilterTakesTheTopRankedSourceAtOnceElseTheBestRankThatAnswered() throws Exception {
        int vivo = ParserField.MediaSource.VIVO, tt = ParserField.MediaSource.TT, gdt = ParserField.MediaSource.GDT;
        HashMap<Integer, PositionUnit> units = units(unit(vivo, 1, 1f), unit(tt, 1, 1f), unit(gdt, 1, 1f));
        BiddingFilterTask top = new BiddingFilterTask(units, "req", "pos");
        top.setCallback(filterCallback);
        top.setRequestCount(3);
        // All three units share priority 1; the order comes from the bidding indexes, GDT at 0,
        // vivo at 1, TT at 2.
        top.setBiddingSourceIndex(gdt, 0);
        top.setBiddingSourceIndex(vivo, 1);
        top.setBiddingSourceIndex(tt, 2);
        top.onAdLoad(answer(gdt, true));
        // A success from index 0 ends the task at once, without waiting for the other two of the
        // three requests.
        awaitCalls(2);
        assertEquals(gdt, ((UnionReportData) calls.get(0)).winSdk);
        assertEquals(Integer.valueOf(gdt), calls.get(1));

        calls.clear();
        BiddingFilterTask rest = new BiddingFilterTask(units, "req", "pos");
        rest.setCallback(filterCallback);
        rest.setRequestCount(3);
        rest.setBiddingSourceIndex(gdt, 0);
        rest.setBiddingSourceIndex(vivo, 1);
        rest.setBiddingSourceIndex(tt, 2);
        rest.onAdLoad(answer(tt, true));
        rest.onAdLoad(answer(gdt, false));
        rest.onAdLoad(answer(vivo, true));
        awaitCalls(2);
        // Index 0 (GDT) failed; of the two that succeeded, vivo at index 1 beats TT at index 2
        // even though TT answered first.
        assertEquals(Integer.valueOf(vivo), calls.get(1));

        calls.clear();
        BiddingFilterTask none = new BiddingFilterTask(units, "req", "pos");
        none.setCallback(filterCallback);
        // One expected answer and no indexes set: TT's single failure ends the task with its code
        // 102.
        none.setRequestCount(1);
        none.onAdLoad(answer(tt, false));
        awaitCalls(2);
        assertEquals(102, calls.get(1));
    }

    /**
     * Records the ad on success or the error code on failure.
     */
    private final MaterialRequestCallback materialCallback = new MaterialRequestCallback() {
        @Override
        public void onMaterialSuccess(ADItemData adItemData) {
            calls.add(adItemData);
        }

        @Override
        public void onMaterialFailed(AdError adError) {
            calls.add(adError.getErrorCode());
        }
    };

    @Test
    public void materialComesFromTheCacheAndAMissingFileFailsTheDownload() throws Exception {
        // An ad from an empty JSON object is enough; the task hands back this same object on
        // success.
        ADItemData ad = new ADItemData(new JSONObject());
        String url = "http://cdn.example/a.png";
        // Three bytes are cached under this URL, so the first run finishes without a download and
        // marks the ad as coming from cache.
        MaterialHelper.from().putMaterialFile(url, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        MaterialRequestTask.build().setAdItemData(ad).setMaterialUrls(Arrays.asList(url))
                .setRequestCallback(materialCallback).setRequestMdTimeout(1000).run();
        awaitCalls(1);
        assertSame(ad, calls.get(0));
        assertTrue(ad.isFromCache());

        calls.clear();
        // a file not cached is downloaded: the request method is hidden, so the download fails
        MaterialRequestTask.build().setAdItemData(ad).setMaterialUrls(Arrays.asList(url, "http://cdn.example/b.png"))
                .setRequestCallback(materialCallback).setRequestMdTimeout(3000).run();
        awaitCalls(1);
        assertEquals(Error.ClientAdErrorCode.NET_ERROR, calls.get(0));

        calls.clear();
        // With no material URLs set, the task fails with NO_MATERIAL.
        MaterialRequestTask.build().setAdItemData(ad).setRequestCallback(materialCallback).run();
        awaitCalls(1);
        assertEquals(Error.ClientAdErrorCode.NO_MATERIAL, calls.get(0));
    }
}
