package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.VCustomController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Reports, click compliance, third-party SDK checks and the privacy gates of the ads SDK. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        VivoAdHelper.from().init(app, "app");
        SmSdkHelper.from().initCp(null);
        SmSdkHelper.from().initVivoServer(SmSdkHelper.SOURCE_DEFAULT_CONFIG, SmSdkHelper.SOURCE_DEFAULT_IGNORE_CONFIG);
    }

    private static int logs(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (tag.equals(item.tag) && (item.msg + item.throwable).contains(text)) {
                n++;
            }
        }
        return n;
    }

    /** An ad whose every part (AdConfig, NormalAppInfo, ...) reads its values from `part` under the hidden key. */
    private static ADItemData ad(Object part) throws Exception {
        return new ADItemData(new JSONObject().put("", new JSONObject().put("", part)));
    }

    @Test
    public void clickAndShowReportsGoToTheStoreAndTheSender() throws Exception {
        ADItemData item = ad(1);
        ReportUtil.reportAdClick(item, new Analysis());
        ReportUtil.reportAdShow(item, 1, 1, 1, 1, "src", "append", 0);
        assertTrue(System.currentTimeMillis() - item.getAdExposureTime() < 5000);
        // the store is handed both reports; its table name is hidden, so it refuses them
        assertEquals(2, logs("DBManager", "insert:"));
        // the sender's cipher refuses each report's address: it tries once more, and marks each try in the store
        for (int i = 0; i < 100 && logs("DBManager", "update:") < 4; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(4, logs("DBManager", "update:"));
    }

    @Test
    public void clickableAreasFollowTheServerBits() throws Exception {
        ADItemData item = ad(0b101);
        assertTrue(AdClickComplianceUtil.isBannerClickable(item));
        assertTrue(AdClickComplianceUtil.isEndingCardClickable(item));
        assertFalse(AdClickComplianceUtil.isAreaClickable(item));
        assertFalse(AdClickComplianceUtil.isVideoClickable(item));
        Analysis analysis = new Analysis();
        analysis.area = 8;
        assertTrue(AdClickComplianceUtil.isAreaClickView(analysis, item));
        View view = new View(app);
        view.setTag(1);
        assertFalse(AdClickComplianceUtil.isInterceptClickView(view, item));
        view.setTag(7);
        assertTrue(AdClickComplianceUtil.isInterceptClickView(view, item));
        // without a config an area counts as clickable, except the image of an ad of type 2
        ADItemData noConfig = new ADItemData(new JSONObject().put("", 2));
        assertTrue(AdClickComplianceUtil.isBannerClickable(noConfig));
        assertFalse(AdClickComplianceUtil.isAreaClickable(noConfig));
    }

    @Test
    public void noThirdPartyAdSdkIsFound() {
        assertFalse(PackageCheckUtil.isWxSdkVersion());
        assertFalse(PackageCheckUtil.gdtInitCheck() || PackageCheckUtil.ttInitCheck() || PackageCheckUtil.ksInitCheck());
        assertFalse(PackageCheckUtil.gdtRewardCheck() || PackageCheckUtil.ttSplashCheck() || PackageCheckUtil.ksNativeCheck());
    }

    @Test
    public void privacyValuesFollowTheServerBitsElseTheMedia() throws Exception {
        PrivacyHelper privacy = PrivacyHelper.from();
        assertEquals(0xFFF, privacy.getDefaultConfig());
        assertTrue(privacy.isVivoCanUseApplist());
        // the ip is read once, maybe by a report still being sent: wait for it
        for (int i = 0; i < 100 && privacy.getVivoIp().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertFalse(privacy.getVivoIp().isEmpty());
        // the server decides item 2 (ip) and 3 (app list) and refuses both
        SmSdkHelper.from().initVivoServer(0xFFF & ~0b110, 0b110);
        assertEquals(0xFFF & ~0b110, privacy.getDefaultConfig());
        assertFalse(privacy.isVivoCanUseApplist());
        assertEquals("", privacy.getVivoIp());
        // where the server does not decide, the media's controller does
        SmSdkHelper.from().initVivoServer(0xFFF, 0);
        SmSdkHelper.from().initCp(new VCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getImei() {
                return "media-imei";
            }

            @Override
            public boolean isCanPersonalRecommend() {
                return false;
            }
        });
        assertEquals("", privacy.getVivoIp());
        assertEquals("", privacy.getVivoMac());
        assertEquals("media-imei", privacy.getVivoImei());
        assertEquals(0, privacy.getPersonalRecommend());
        assertTrue(privacy.isVivoCanUseApplist());
    }
}
