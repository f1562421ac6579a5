/*
 * Drives the ad click-area widgets under Robolectric with native graphics, so what a view draws
 * can be read back pixel by pixel. The touch helper attaches a view to the activity on first use,
 * sends a down, move and up gesture and drains the main looper. Each widget's click listener
 * appends its Analysis to the shared clicks list, so assertions read clicks in the order the
 * touches happened within one test. The draw helper renders a view into a 100x100 bitmap, which
 * the rounding and GIF tests inspect at fixed pixels, while other tests cover area lookup, click
 * throttling and the install button's download states.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimatedImageDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.GifView;
import com.vivo.ad.view.RoundImageView;
import com.vivo.ad.view.WipeImageView;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.download.AdDownload;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AnimationFrameLayout;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.VideoGifView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The click-area widgets the ad screens are built from, and their base views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdWidgetsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own fully set-up
     * activity; views attached by touch or setContentView land in it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled by the listener in click order, so an index such as clicks.get(1) depends on how many
     * clicks came earlier in the same test.
     */
    private final List<Analysis> clicks = new ArrayList<>();
    private final OnADWidgetItemClickListener listener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            clicks.add(analysis);
        }
    };

    /** Shows the view and touches it from (x, y) to (x + dx, y). */
    private void touch(View view, float x, float y, float dx) {
        // Only a view without a parent is wrapped in a 200x200 FrameLayout and set as content, so
        // a second touch on the same view reuses the existing layout; idling runs the layout pass
        // so the view has a size before events arrive.
        if (view.getParent() == null) {
            FrameLayout root = new FrameLayout(activity);
            root.addView(view, 200, 200);
            activity.setContentView(root);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // All three events share one down time and the up is stamped 10 ms later; the move shifts
        // only x, so dx alone is the gesture's length, and a dx of 0 is a plain tap at (x, y).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x + dx, y, 0));
        // A touch-driven click on a View is posted rather than run inside dispatchTouchEvent, so
        // draining the looper here fills clicks before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap draw(View view) {
        // Exact 100x100 specs fix the size whatever the parent, so (50, 50) is the centre and (1,
        // 1) and (98, 98) lie in opposite corners.
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        // A new ARGB_8888 bitmap is fully transparent, so any pixel the view leaves unpainted
        // reads 0.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aClickReportsItsAreaAndWhereTheTouchEnded() {
        BannerGifView banner = new BannerGifView(activity, 10);
        banner.setOnADWidgetClickListener(listener);
        // A tap at (30, 40) with no move: the reported x and y are the up position, and the banner
        // reports area 1 together with the same value as the string "1".
        touch(banner, 30, 40, 0);
        Analysis analysis = clicks.get(0);
        assertEquals(1, analysis.area);
        assertEquals("1", analysis.storeParam);
        assertEquals(30, analysis.x);
        assertEquals(40, analysis.y);
        assertEquals(Constants.TriggerAction.CLICK, analysis.triggerAction);
        assertEquals(false, analysis.isBtnClick);

        // the video's widgets hand on the view instead of the area
        VideoGifView video = new VideoGifView(activity, 10);
        video.setOnADWidgetClickListener(listener);
        // performClick sends no touch, so there are no coordinates; the video widget hands the
        // listener the view itself and leaves area at 0.
        video.performClick();
        assertSame(video, clicks.get(1).nativeView);
        assertEquals(0, clicks.get(1).area);
    }

    @Test
    public void theAreaComesFromTheMarkerElseTheTag() {
        // AnimationFrameLayout carries its own area marker; a plain view falls back to its tag,
        // where an Integer tag is taken as the area and no tag or a non-integer tag gives 0.
        assertEquals(14, NativeManager.from().getArea(new AnimationFrameLayout(activity)));
        View plain = new View(activity);
        assertEquals(0, NativeManager.from().getArea(plain));
        assertNull(NativeManager.from().handlerJump(plain));
        plain.setTag(7);
        assertEquals(7, NativeManager.from().getArea(plain));
        plain.setTag("x");
        assertEquals(0, NativeManager.from().getArea(plain));
    }

    @Test
    public void aWipePastTheThresholdIsAWipeAndAShortTouchAClick() {
        WipeImageView wipe = new WipeImageView(activity);
        wipe.setDistanceThreshold(10);
        wipe.setOnADWidgetClickListener(listener);
        // The move is given in pixels but getDistance reports 30 and 2, so the widget converts the
        // gesture back to dp before comparing it with the threshold of 10.
        float density = activity.getResources().getDisplayMetrics().density;
        touch(wipe, 10, 10, 30 * density);
        assertEquals(Constants.TriggerAction.WIPE, clicks.get(0).triggerAction);
        assertEquals(30, wipe.getDistance(), 0.01);
        // The second touch reuses the attached view; 2 dp is under the threshold, so it is
        // reported as a click, and getDistance shows only this latest gesture's length.
        touch(wipe, 10, 10, 2 * density);
        assertEquals(Constants.TriggerAction.CLICK, clicks.get(1).triggerAction);
        assertEquals(2, wipe.getDistance(), 0.01);
    }

    @Test
    public void clicksQuickerThanASecondAreDropped() {
        // A one-element array lets the anonymous listener change a count owned by the enclosing
        // method.
        final int[] count = {0};
        View view = new View(activity);
        view.setOnClickListener(new ThresholdClickListener() {
            @Override
            public void onThreadholdClick(View v) {
                count[0]++;
            }
        });
        // Two back-to-back clicks reach onThreadholdClick only once; advancing the looper clock by
        // 1000 ms then lets the third click through, so the window is at most one second.
        view.performClick();
        view.performClick();
        assertEquals(1, count[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.performClick();
        assertEquals(2, count[0]);
    }

    @Test
    public void roundImagesCutTheirCorners() {
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // With radius 30 on a 100x100 view, (1, 1) and (98, 98) fall outside the rounded corners
        // and read transparent, while the centre and the top edge's midpoint (50, 1) stay red;
        // both view types must clip the same way.
        RoundImageView round = new RoundImageView(activity, 30);
        GifView gif = new GifView(activity, 30);
        for (ImageView view : new ImageView[]{round, gif}) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageBitmap(red);
            Bitmap out = draw(view);
            assertEquals(0, out.getPixel(1, 1));
            assertEquals(0, out.getPixel(98, 98));
            assertEquals(Color.RED, out.getPixel(50, 50));
            assertEquals(Color.RED, out.getPixel(50, 1));
        }
        // without a radius the image is drawn whole
        RoundImageView square = new RoundImageView(activity, 0);
        square.setImageBitmap(red);
        square.setScaleType(ImageView.ScaleType.FIT_XY);
        assertEquals(Color.RED, draw(square).getPixel(1, 1));
    }

    @Test
    public void theInstallButtonShowsTheDownloadStateUpToTheHiddenColours() throws Exception {
        // every key is hidden (""), so every field of the ad reads this colour: app package, deploy-button colours...
        ADItemData item = new ADItemData(new JSONObject().put("", new JSONObject().put("", "#ff0000")));
        BtnAdInstallView plain = new BtnAdInstallView(activity);
        try {
            plain.setText(item);
            fail();
        } catch (StringIndexOutOfBoundsException e) {
            // the button's text colour is hidden: Color.parseColor("")
        }
        BtnAdInstallView deploy = new BtnAdInstallView(activity);
        // renderDeployClickView takes both its label and its text colour from the ad, and since
        // every field reads "#ff0000" the label is that string and the colour parses to red.
        deploy.renderDeployClickView(item, 0);
        assertEquals("#ff0000", deploy.getText().toString());
        assertEquals(Color.RED, deploy.getCurrentTextColor());

        // Both buttons are registered with one AdDownload, so a single status change reaches each
        // of them; idling lets any update posted to the main looper run before the texts are read.
        AdDownload download = new AdDownload(item);
        download.addView(deploy);
        download.addView(plain);
        // The plain button's text is set by hand so the assertion after the status change can show
        // it was left as it was.
        plain.setText("plain");
        download.downloadStatusChanged(Downloads.Impl.STATUS_RUNNING);
        shadowOf(Looper.getMainLooper()).idle();
        // the server-styled button shows the state's label (hidden: ""); the plain one stops at its hidden colour
        assertEquals("", deploy.getText().toString());
        assertEquals("plain", plain.getText().toString());

        // a click is a button click; the button leaves the download to the app store on a vivo phone, and the
        // maker's name is hidden, so every phone is one
        plain.setOnAWClickListener(listener);
        plain.performClick();
        assertEquals(9, clicks.get(0).area);
        assertTrue(clicks.get(0).isBtnClick);
        assertEquals(1, AdDownloadManager.from().getDownloadStatus("#ff0000"));
    }

    @Test
    public void aGifFileIsDecodedOnceLaidOutAndDrawnRound() throws Exception {
        // two frames of a 1x1 red GIF
        byte[] frame = {0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0};
        // Header, two copies of the frame and a trailer are joined in memory; the same bytes are
        // written to a cache file and handed to decode together with that file.
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.write(new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, 0, 0, 0, 0, 0});
        gif.write(frame);
        gif.write(frame);
        gif.write(';');
        File file = new File(activity.getCacheDir(), "a.gif");
        Files.write(file.toPath(), gif.toByteArray());
        GifView view = new GifView(activity, 30);
        view.decode(gif.toByteArray(), file);
        // Setting the view as content with 100x100 params gives it a layout, which the test's name
        // ties to when decoding happens.
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        // Polls up to 100 times, sleeping 20 ms each (about two seconds in all), and idles the
        // main looper each round so a posted result can set the drawable; the loop stops as soon
        // as one is present.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getDrawable() instanceof AnimatedImageDrawable);
        // A red centre and a transparent corner show the decoded GIF is clipped with the same
        // radius of 30 as a still image.
        Bitmap out = draw(view);
        assertEquals(Color.RED, out.getPixel(50, 50));
        assertEquals(0, out.getPixel(1, 1));
    }
}
