/*
 * Runs the app as a launch would under Robolectric with native graphics. It follows the launch
 * intent from each activity to the next one it starts, up to ten screens, twice: once as a first
 * launch and once after consent is stored. For each screen it builds the activity, draws its decor
 * view into a PNG, lets ten seconds of main-looper time pass and prints the views then under the
 * content frame. It then prints the SDK and ad state and every captured log line, and asserts
 * nothing.
 */
package com.zf.mrzl.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import app.ads.control.AdLoader;

/**
 * The start command (README; not part of the test suite): the Application from the manifest, then the LAUNCHER
 * activity and each activity it starts in turn. Prints the log lines and the screens reached, and writes a PNG of
 * each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("APP " + app.getClass().getName());
        // The application is the one named in the manifest, cast to App to read its initializer;
        // any other class there would throw ClassCastException.
        System.out.println("SDK login/pay init (SdkAppInitializer) done: " + ((App) app).sdkInitializer.isInited());
        launch(app, "first launch");
        // a returning user: the consent stored as the privacy screen's agree button stores it
        sdk.ui.StringDecoder.getInstance(app).clear();
        launch(app, "second launch (consent given)");
        // Both flags are read after both launches, so they reflect whatever either run of screens
        // started.
        System.out.println("ads SDK started (AdFacade.initialize): " + ad.core.vivo.sdk.SdkHelper.getInstance().isInitSuccess()
                + ", platform adapter's init agent ready: " + AdLoader.getInstance().adapter.baseInitAgent.ready);
        // ShadowLog holds the logs of the whole run, both launches included.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("LOG " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
    }

    private static void launch(Application app, String label) {
        System.out.println("== " + label);
        // getLaunchIntentForPackage gives null when no activity handles MAIN/LAUNCHER, and the
        // loop then runs zero times.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        // mkdirs' result is not checked; if the directory cannot be made, writing the PNG throws
        // inside the loop and is printed as STOPPED.
        dir.mkdirs();
        // Stops on a null intent, on an intent without a component, or after the tenth screen,
        // which bounds a chain of activities that keep starting one another.
        for (int n = 1; intent != null && intent.getComponent() != null && n <= 10; n++) {
            String name = intent.getComponent().getClassName();
            Activity activity;
            try {
                // asSubclass throws ClassCastException when the class is not an Activity; that,
                // like any failure while building, drawing or idling, ends the chain at the catch.
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                System.out.println("SCREEN " + n + ": " + name);
                // Example: label "first launch", screen 3, class app.Main gives f3-Main.png; the
                // labels start with different letters, f and s, so the two launches write
                // different files.
                File png = new File(dir, label.charAt(0) + "" + n + "-" + name.substring(name.lastIndexOf('.') + 1) + ".png");
                draw(activity, png);
                System.out.println("  picture: " + png);
                // Ten seconds of main-looper time run delayed posts such as splash timers before
                // the views are listed and before the next started activity is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                ViewGroup content = activity.findViewById(android.R.id.content);
                StringBuilder views = new StringBuilder("  views on it after 10 s:");
                for (int i = 0; i < content.getChildCount(); i++) {
                    View child = content.getChildAt(i);
                    views.append(' ').append(child.getClass().getSimpleName())
                            .append(child instanceof ViewGroup ? "(" + ((ViewGroup) child).getChildCount() + ")" : "")
                            .append(child.getTag() != null ? "=ad layer" : "");
                }
                System.out.println(views);
            } catch (Throwable t) {
                System.out.println("STOPPED at " + name + ": " + t);
                break;
            }
            // Takes the oldest intent this activity started, or null, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void draw(Activity activity, File png) throws Exception {
        // The decor view is measured with EXACTLY specs at the display size and then laid out,
        // because draw uses the sizes and positions those two steps set.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
