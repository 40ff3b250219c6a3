/*
 * Runs the real launch path as a standalone program. main hands this class to JUnit and exits with
 * 0 or 1. start shows the splash screen, advances the looper past its delay and builds whatever
 * activity the splash started, from that intent. show saves each window as a PNG under target.
 */
package com.torrenex.mehndi_designs_2019;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do, with Robolectric as the host: the launcher activity, SplashScreen,
 * then the activity it opens after its 1500 ms. Prints each screen shown and draws it to
 * target/<screen>.png. Run with: mvn -q test-compile exec:java@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) System.out.println("FAILURE: " + failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        show(Robolectric.buildActivity(SplashScreen.class).setup().get());
        // Before 1500 ms no intent is queued, so getNextStartedActivity returns null and
        // next.getComponent() throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        // Passing the splash's intent keeps any extras it set for the next screen.
        show(Robolectric.buildActivity(screen, next).setup().get());
    }

    static void show(Activity activity) throws Exception {
        // Runs posted work before drawing; the decor must have a non-zero size, since createBitmap
        // throws on a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        // The target directory must exist or FileOutputStream throws; a PNG of the same screen is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen shown: " + name + " (target/" + name + ".png)");
    }
}
