/*
 * Writes VirtualView binary templates by hand, caches them under a URL and has the SDK load them,
 * checking which view class each node type builds and how far reward screens get with them.
 * template() builds the bytes and styledAd() caches them and makes an ADItemData whose style
 * points at that URL. StyleRequestTask or the reward wrapper then turns the ad into DynamicInfo,
 * whose node tree is searched with getVirtualView and findViewBaseByName. GraphicsMode NATIVE lets
 * the end-card test draw real pixels and read one back.
 */
package com.vivo.mobilead.unified.base.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.app.Activity;
import android.view.View;

import com.tmall.wireless.vaf.virtualview.core.IContainer;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.web.RewardEndManager;
import com.vivo.mobilead.unified.reward.RewardVideoAdWrap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reward ad's server-made style: its template loaded with the SDK's nodes, and what its screens bind. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicRewardTest {
    /**
     * Attribute key written for each node together with its name's string id, so
     * findViewBaseByName can match the names given to template().
     */
    private static final int NAME = 3373707;

    @Before
    public void init() {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app");
    }

    /** A template in VirtualView's binary form: a root filling its parent and its children, each of a type and a name. */
    static byte[] template(String url, int[] types, String[] names) throws IOException {
        // String table in node order: node i's name gets the id 1000 + i.
        List<String> strings = new ArrayList<>();
        ByteArrayOutputStream code = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(code);
        for (int i = 0; i < types.length; i++) {
            c.writeByte(0);
            c.writeShort(types[i]);
            // The root carries two int attributes, layoutWidth and layoutHeight, both -1, so it
            // fills its parent; children carry none.
            c.writeByte(i == 0 ? 2 : 0);
            if (i == 0) {
                c.writeInt("layoutWidth".hashCode());
                c.writeInt(-1);
                c.writeInt("layoutHeight".hashCode());
                c.writeInt(-1);
            }
            c.writeByte(0);
            c.writeByte(0);
            c.writeByte(0);
            // After three zero bytes, a count of 1 and the NAME key with the string id give the
            // node its one named attribute.
            c.writeByte(1);
            c.writeInt(NAME);
            c.writeInt(1000 + strings.size());
            strings.add(names[i]);
            c.writeByte(0);
            c.writeByte(0);
            if (i > 0) {
                // Each child writes a 1 after its record and one more 1 follows the loop; this
                // layout is what keeps all children findable from the root.
                c.writeByte(1);
            }
        }
        c.writeByte(1);
        ByteArrayOutputStream ui = new ByteArrayOutputStream();
        DataOutputStream u = new DataOutputStream(ui);
        u.writeInt(1);
        // writeBytes keeps one byte per char, so the length written before it matches only for
        // single-byte characters; the tests use plain ASCII URLs and names.
        u.writeShort(url.length());
        u.writeBytes(url);
        u.writeShort(code.size());
        u.write(code.toByteArray());
        ByteArrayOutputStream str = new ByteArrayOutputStream();
        DataOutputStream s = new DataOutputStream(str);
        s.writeInt(strings.size());
        for (int i = 0; i < strings.size(); i++) {
            s.writeInt(1000 + i);
            s.writeShort(strings.get(i).length());
            s.writeBytes(strings.get(i));
        }
        // Header size: 5 bytes of ALIVV, three shorts (6), four offset and size pairs (32) and two
        // shorts (4) make 47, so the UI section starts at byte 47 and the string section right
        // after it.
        int uiStart = 47;
        int strStart = uiStart + ui.size();
        int exprStart = strStart + str.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.writeBytes("ALIVV");
        o.writeShort(1);
        o.writeShort(0);
        o.writeShort(0);
        // Section table: UI, strings, an expression section of 4 bytes filled by the trailing
        // writeInt(0), and an empty fourth section after it.
        for (int[] section : new int[][]{{uiStart, ui.size()}, {strStart, str.size()}, {exprStart, 4}, {exprStart + 4, 0}}) {
            o.writeInt(section[0]);
            o.writeInt(section[1]);
        }
        o.writeShort(1);
        o.writeShort(0);
        o.write(ui.toByteArray());
        o.write(str.toByteArray());
        o.writeInt(0);
        return out.toByteArray();
    }

    /** An ad whose style (its address and view type, both under "") is a template of these nodes. */
    static ADItemData styledAd(String url, int[] types, String[] names) throws Exception {
        // Cached under the same URL the ad's style points to, so the style is read from these
        // bytes and not fetched.
        MaterialHelper.from().putMaterialFile(url, new ByteArrayInputStream(template(url, types, names)));
        return new ADItemData(new JSONObject("{\"\":{\"\":\"" + url + "\"}}"));
    }

    @Test
    public void theSdksNodesAreBuiltFromATemplate() throws Exception {
        String[] names = {"root", "media", "state", "rating", "web", "anim", "install", "text"};
        // Types 1 and 7 give VirtualView's FrameLayout and NativeText; 8001 to 8003 and 8005 to
        // 8007 give the SDK's nodes, matched to names and classes by position.
        DynamicInfo info = StyleRequestTask.build()
                .setAdItemData(styledAd("https://example.com/nodes", new int[]{1, 8001, 8002, 8003, 8005, 8006, 8007, 7}, names)).call();
        ViewBase root = ((IContainer) info.getDynamicView()).getVirtualView();
        Class<?>[] classes = {com.tmall.wireless.vaf.virtualview.layout.FrameLayout.class, MediaArea.class,
                NStateImage.class, NRating.class, NWeb.class, NAnim.class, NInstall.class,
                com.vivo.advv.vaf.virtualview.view.text.NativeText.class};
        for (int i = 0; i < names.length; i++) {
            assertEquals(classes[i], root.findViewBaseByName(names[i]).getClass());
        }
    }

    @Test
    public void aProgressNodeStopsAtItsHiddenColour() throws Exception {
        try {
            // Type 8004 is the only node here; building it must throw, and the stack trace ties
            // the throw to NProgress's constructor.
            StyleRequestTask.build().setAdItemData(styledAd("https://example.com/progress", new int[]{1, 8004}, new String[]{"root", "progress"})).call();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            assertTrue(Arrays.toString(expected.getStackTrace()).contains("NProgress.<init>"));
        }
    }

    /** The reward wrap waits for its ad's style; the screen that shows it stops at its close dialog's hidden colour. */
    @Test
    public void aRewardAdsStyleComesWithItAndItsScreenStopsAtItsCloseDialog() throws Exception {
        // Built with the application context and no listener; doVivoAdLoad returns with the style
        // already in getDynamicInfo.
        RewardVideoAdWrap wrap = new RewardVideoAdWrap(RuntimeEnvironment.getApplication(), new AdParams.Builder("reward").build(), null);
        wrap.doVivoAdLoad(styledAd("https://example.com/reward", new int[]{1, 8001}, new String[]{"", "media"}), 5000);
        DynamicInfo info = wrap.getDynamicInfo();
        assertTrue(((IContainer) info.getDynamicView()).getVirtualView().findViewBaseByName("media") instanceof MediaArea);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // Building the reward view from that info must throw, and the trace places the throw
            // in CloseView's constructor.
            new DynamicRewardAdView(activity, info, 2);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            assertTrue(Arrays.toString(expected.getStackTrace()).contains("CloseView.<init>"));
        }
    }

    /** Every hidden node name finds the first node named "": the end card shows on it, over the ad's cover. */
    @Test
    public void theEndCardShowsOverTheAdsCover() throws Exception {
        DynamicInfo info = StyleRequestTask.build()
                .setAdItemData(styledAd("https://example.com/end", new int[]{1, 7}, new String[]{"", "text"})).call();
        View container = info.getDynamicView();
        ViewBase root = ((IContainer) container).getVirtualView();
        // A 10 by 20 red PNG is cached under the cover URL the ad data names, giving the end card
        // an image to draw.
        Bitmap cover = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cover.compress(Bitmap.CompressFormat.PNG, 100, png);
        MaterialHelper.from().putMaterialFile("https://example.com/cover.png", new ByteArrayInputStream(png.toByteArray()));

        RewardEndManager manager = new RewardEndManager(RuntimeEnvironment.getApplication());
        // attach takes the root node; setData then gives the manager the ad whose cover it shows.
        manager.attach(null, root);
        manager.setData(new ADItemData(new JSONObject("{\"\":{\"\":\"https://example.com/cover.png\"}}")), "", null, 1, 1);
        // setData alone does not show the end card; showEndCard does.
        assertFalse(manager.isEndShown());
        manager.showEndCard();
        assertTrue(manager.isEndShown());
        // Measuring and laying out at exactly 100 by 100 and drawing to a bitmap renders the tree;
        // a red centre pixel at (50, 50) shows the cover fills the middle.
        container.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 100, 100);
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(50, 50));
        manager.hide();
        // hide() clears the shown state set by showEndCard.
        assertFalse(manager.isEndShown());
    }
}
