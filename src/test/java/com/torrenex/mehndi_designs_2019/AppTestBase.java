/*
 * Every test starts from reset static state and ends by tearing Glide down. In between, tests open
 * screens with home and follow, which takes the last started intent, checks its target and builds
 * that activity from it. They wait with idle, idleUntil or settle for posted work, background
 * loads or the drawer animation.
 */
package com.torrenex.mehndi_designs_2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app's tests share: its process-wide state reset, and following what it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static fields can carry values over from an earlier test, so each test begins with no ad
     * fill, galleryExitCount 1 and aboutExitCount 2, the values AdsTest counts from.
     */
    @Before
    public void newProcess() {
        MobileAds.fill = false;
        MainActivity.galleryExitCount = 1;
        MainActivity.aboutExitCount = 2;
    }

    /** Glide is a static singleton that outlives the test's main looper. */
    @After
    public void tearDownGlide() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        // The call passes a null receiver, so tearDown is static; setAccessible lets the call
        // through whatever its visibility.
        tearDown.invoke(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds: Glide and AsyncTask work on other threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Waits at most 10 s of wall time, polling every 20 ms; a timeout returns quietly, so
        // callers assert the condition again afterwards.
        long end = System.currentTimeMillis() + 10000;
        do {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the drawer's closing animation run, as drawing frames would. */
    static void settle(DrawerLayout drawer) {
        // Runs at most 200 steps of 16 ms, about 3.2 s of looper time, and stops once the drawer
        // reports closed; computeScroll advances its settle animation each step.
        for (int i = 0; i < 200 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so successive calls read
        // successive starts in order.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        return next;
    }

    /** Starts the activity the app asked for last, with the app's own intent. */
    <T extends Activity> T follow(Class<T> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The app's intent carries its extras, such as the category that a gallery or viewer
        // reads.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Saves the activity's state as the system does for the activities that the manifest makes
     * persistable: in two parts. (Robolectric doesn't read persistableMode.)
     */
    static Bundle saveAsTheSystemDoes(Activity activity) {
        Bundle saved = new Bundle();
        // Only the Bundle is returned; the PersistableBundle is dropped.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved, new PersistableBundle());
        return saved;
    }

    /** Installs an app (a store, a browser) that opens this intent. */
    void installAppFor(Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler";
        handler.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }
}
