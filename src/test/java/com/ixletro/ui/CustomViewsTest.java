/*
 * Renders custom views into bitmaps under native graphics and checks their pixels, sizes and
 * callbacks: a countdown ring, auto-sizing text, a loading view, a rounded image and outlined
 * text. draw() gives each view an exact size, lays it out and paints it onto an ARGB bitmap, so
 * the assertions read real colours. The countdown's timing comes from idling the paused main
 * looper.
 */
package com.ixletro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrenor.LoadingView;
import com.talranor.OutlinedTextView;
import com.valneria.RoundedImageView;
import com.zf.mrzl.vivo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.http.request.widget.text.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Measure with EXACTLY specs, then layout, must come before draw so size-dependent code sees w
     * by h. The new bitmap is transparent, so untouched pixels read 0.
     */
    private static Bitmap draw(View view, int w, int h) {
        view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void countdownRunsItsDurationAndReportsTheEnd() {
        final List<String> calls = new ArrayList<>();
        CircularCountdownView view = new CircularCountdownView(activity);
        view.setListener(new CircularCountdownView.CountdownListener() {
            public void onFinish2() { calls.add("finish"); }
            public void onReset() { calls.add("reset"); }
        });
        view.setDuration(3000);
        // startCountdown reports onReset at once, so one call is already recorded before any time
        // passes.
        view.startCountdown(0);
        assertEquals(1, calls.size());
        // At 2900 ms of the 3000 ms duration nothing more has fired. Another 200 ms crosses the
        // end, and onFinish2 follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(1, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[reset, finish]", calls.toString());
        Bitmap bitmap = draw(view, 100, 100);
        // Pixel (50,1) sits on the ring at the top centre of the 100x100 view. Once finished, the
        // ring there is drawn fully in opaque 0xff6adbfe.
        assertEquals(0xff6adbfe, bitmap.getPixel(50, 1)); // the full progress ring at the top
        assertEquals(0, bitmap.getPixel(0, 0)); // outside the circle
        // A restart reports reset again; cancelTimer then stops it, so four seconds later no
        // finish has arrived.
        view.startCountdown(0); // starts over with an empty ring
        view.cancelTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[reset, finish, reset]", calls.toString());
        // Cancelled at zero progress, only the translucent background ring, alpha 0x50, covers the
        // top pixel.
        assertEquals(0x50, Color.alpha(draw(view, 100, 100).getPixel(50, 1))); // background only
    }

    /**
     * Sets the starting size in pixels, then draws at the given width and 40 px high so the view
     * fits its text during measure and layout.
     */
    private StringDecoder2 autoSize(String text, float size, int width) {
        StringDecoder2 view = new StringDecoder2(activity);
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        view.setText(text);
        draw(view, width, 40);
        return view;
    }

    @Test
    public void autoSizeTextFitsItsWidthWithinItsLimits() {
        StringDecoder2 narrow = autoSize("a rather long line of text for a narrow view", 12, 100);
        // The long text cannot fit in 100 px even at the smallest size, so the size is clamped to
        // getmMinTextSize.
        assertEquals(narrow.getmMinTextSize(), narrow.getTextSize(), 0.01);
        StringDecoder2 large = autoSize("a", 40, 400);
        // A single letter in 400 px fits easily, so the size is clamped to getmMaxTextSize.
        assertEquals(large.getmMaxTextSize(), large.getTextSize(), 0.01);
        StringDecoder2 fitted = autoSize("abcdefgh", 12, 50);
        // Eight letters in 50 px need less than 12 px but more than the minimum. The chosen size
        // lands in between, and the measured width then fits.
        assertTrue(fitted.getTextSize() > fitted.getmMinTextSize() && fitted.getTextSize() < 12);
        assertTrue(fitted.measureTextWidth(fitted.getPaint(), "abcdefgh") <= 50);
    }

    @Test
    public void loadingViewLaysOutItsPulseOnceMeasured() {
        LoadingView view = new LoadingView(activity);
        view.setPulseColor(Color.RED);
        draw(view, 300, 90);
        RelativeLayout.LayoutParams label = (RelativeLayout.LayoutParams) view.getLabel().getLayoutParams();
        assertEquals(R.id.i0l, view.getLabel().getId());
        assertEquals(240, label.width); // min(5 x 60, 4/5 x 300)
        assertEquals(60, label.height);
        // Child index 4 is one pulse dot, made from R.drawable.dh7 and 12 px wide.
        ImageView dot = (ImageView) view.getChildAt(4);
        assertEquals(R.drawable.dh7, shadowOf(dot.getDrawable()).getCreatedFromResId());
        assertEquals(12, dot.getLayoutParams().width);
        // At 600 px wide the same rule would give min(300, 480) = 300, yet the width stays 240,
        // because the sizes are set on the first layout only.
        draw(view, 600, 180); // laid out once only
        assertEquals(240, ((RelativeLayout.LayoutParams) view.getLabel().getLayoutParams()).width);
    }

    @Test
    public void roundedImageClipsItsCorners() {
        RoundedImageView view = new RoundedImageView(activity);
        view.setImageDrawable(new ColorDrawable(Color.BLUE));
        view.setRadius(20);
        Bitmap bitmap = draw(view, 60, 60);
        // With radius 20 on a 60 px square, the corner (0,0) lies outside the arc and stays
        // transparent. The centre and the top-edge midpoint (30,0) are inside the clip and blue.
        assertEquals(0, bitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, bitmap.getPixel(30, 30));
        assertEquals(Color.BLUE, bitmap.getPixel(30, 0));
    }

    @Test
    public void outlinedTextDrawsABlackStrokeUnderItsText() {
        OutlinedTextView view = new OutlinedTextView(activity);
        view.setTextColor(Color.WHITE);
        view.setTextSize(40);
        view.setText("HI");
        Bitmap bitmap = draw(view, 200, 100);
        // Scans every pixel for exact black and exact white. Both must occur: the white fill and
        // the black stroke around it.
        boolean black = false, white = false;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                black |= bitmap.getPixel(x, y) == Color.BLACK;
                white |= bitmap.getPixel(x, y) == Color.WHITE;
            }
        }
        assertTrue(black && white);
        // The bottom-right corner is far from the text, so the stroke does not cover the whole
        // view.
        assertFalse(bitmap.getPixel(199, 99) == Color.BLACK);
    }
}
