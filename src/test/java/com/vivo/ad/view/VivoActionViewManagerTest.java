package com.vivo.ad.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/** The action view of an ad: its animated button where the animation is in, else the splash's default button. */
@RunWith(RobolectricTestRunner.class)
public class VivoActionViewManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anAdWithItsAnimationInGetsTheAnimatedButton() throws Exception {
        VivoAdHelper.from().init(app, "app");
        // under the hidden key the button's address is its own JSON text, and its area 50 x 50 at (50, 50)
        ADItemData ad = new ADItemData(new JSONObject("{\"\":{\"\":{\"\":50}}}"));
        String url = ad.getActiveButton().getUrl();
        // the unpacked animation, where MaterialHelper keeps it (folder names hidden: the cache folder itself)
        File folder = new File(app.getCacheDir(), UUID.nameUUIDFromBytes(url.getBytes()).toString());
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, "data.json"));
        out.write("{}".getBytes());
        out.close();
        VivoActionViewManager manager = new VivoActionViewManager(app, ad, null, null);
        assertTrue(manager.getActionView() instanceof CustomLottieAnimationView);
        assertTrue(ad.isNewActiveButton());
    }

    @Test
    public void withoutAnAnimationOnlyASplashGetsTheDefaultButtonWhichStopsAtItsHiddenColour() throws Exception {
        assertNull(new VivoActionViewManager(app, new ADItemData(new JSONObject("{\"\":4}")), null, null).getActionView());
        try {
            new VivoActionViewManager(app, new ADItemData(new JSONObject("{\"\":2}")), null, null);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }
}
