/*
 * Drives the splash screen on the looper clock. It shows the app name and starts nothing before
 * 1500 ms; by 1500 ms it has set the AdMob app id, finished and started MainActivity.
 */
package com.torrenex.mehndi_designs_2019;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {
    @Test
    public void splashInitialisesAdsAndOpensHomeAfter1500ms() {
        // Cleared first, so the later assertion shows that the splash set it.
        MobileAds.appId = null;
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ViewGroup splashLayout = (ViewGroup) shadowOf(splash).getContentView();
        assertEquals(app.getString(R.string.app_name), ((TextView) splashLayout.getChildAt(1)).getText().toString());

        // At 1400 ms, 100 ms short of the delay, nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(app.getString(R.string.admob_app_id), MobileAds.appId);
        assertTrue(splash.isFinishing());
        follow(MainActivity.class);
    }
}
