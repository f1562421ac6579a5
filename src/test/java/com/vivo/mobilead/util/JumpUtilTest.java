/*
 * Checks where JumpUtil.dealClick sends a click on an ad, capturing each intent it starts through
 * Robolectric's shadow application and installing a launchable app through the shadow package
 * manager. The test pairs each returned code with the intent it expects: 2 with a market link
 * while the app is missing, 1 with a launch of the installed app or a deeplink VIEW intent, and 3
 * with a web link or when a JumpListener takes the click.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where a click on an ad leads (the JSON keys are hidden: the ad's parts are filled under the key ""). */
@RunWith(RobolectricTestRunner.class)
public class JumpUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what was
     * started since the previous call, and null when nothing was.
     */
    private Intent lastStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appAdGoesToTheAppStoreUntilTheAppIsInstalledThenOpensIt() throws Exception {
        ADItemData ad = new ADItemData(new JSONObject("{\"\":{\"\":\"com.example.game\"}}"));
        assertFalse(JumpUtil.isGlobal(ad));
        assertEquals(2, JumpUtil.dealClick(app, ad, new Analysis()));
        assertEquals("market://details?id=com.example.game", lastStarted().getDataString());

        // The package is installed and given a launcher activity so a MAIN/LAUNCHER query for it
        // resolves; the next click then opens the app, and a null Analysis is accepted.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.example.game";
            activityInfo.name = "Main";
        }});
        assertEquals(1, JumpUtil.dealClick(app, ad, null));
        assertEquals("com.example.game", lastStarted().getComponent().getPackageName());
    }

    @Test
    public void aViewCanTakeTheWebPageAndAWebAdOpensItsLink() throws Exception {
        ADItemData appAd = new ADItemData(new JSONObject("{\"\":{\"\":\"com.example.game\"}}"));
        // jumpWeb returns true, which the test pairs with code 3 and no started activity: the
        // click is left to the listener instead of going to the market.
        JumpUtil.JumpListener web = new JumpUtil.JumpListener() {
            @Override
            public void globalJumpWeb(ADItemData adItemData) {
            }

            @Override
            public boolean jumpWeb(ADItemData adItemData, boolean isBtnClick) {
                return true;
            }
        };
        assertEquals(3, JumpUtil.dealClick(app, appAd, new Analysis(), web));
        assertEquals(null, lastStarted());

        // The link sits at the top level of the ad; with no listener, dealClick starts an intent
        // whose data is that link.
        ADItemData webAd = new ADItemData(new JSONObject("{\"\":\"https://example.com/page\"}"));
        assertEquals(3, JumpUtil.dealClick(app, webAd, new Analysis()));
        assertEquals("https://example.com/page", lastStarted().getDataString());
    }

    @Test
    public void deeplinkOpensTheAppByItsLink() throws Exception {
        // every part's status and address read "1": the deeplink is usable
        ADItemData ad = new ADItemData(new JSONObject("{\"\":{\"\":1}}"));
        // The deeplink path starts an ACTION_VIEW intent rather than a launcher intent, and the
        // code is the same 1 as opening an installed app.
        assertEquals(1, JumpUtil.dealClick(app, ad, new Analysis()));
        assertEquals(Intent.ACTION_VIEW, lastStarted().getAction());
    }
}
