/*
 * Checks the ad behaviour of home, gallery and about. Banners stay hidden unless MobileAds.fill is
 * set. Each back press out of the gallery or about screen raises a static exit counter in
 * MainActivity, and once that counter reaches its threshold an interstitial shows instead of the
 * screen finishing.
 */
package com.torrenex.mehndi_designs_2019;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;

public class AdsTest extends AppTestBase {
    OfflineDesignsGallery gallery;

    MainActivity homeAndGallery() {
        MainActivity home = home();
        home.findViewById(R.id.hand_icon).performClick();
        gallery = follow(OfflineDesignsGallery.class);
        return home;
    }

    AboutUs about(MainActivity home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about_us, 0);
        return follow(AboutUs.class);
    }

    @Test
    public void withoutAnAdBannersHideAndExitsAreCounted() {
        MainActivity home = homeAndGallery();
        assertEquals(View.GONE, home.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.banner_layout).getVisibility());
        // With no ad loaded, back at 6 finishes at once and the counter just rises to 7.
        MainActivity.galleryExitCount = 6;
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(7, MainActivity.galleryExitCount);

        AboutUs about = about(home);
        about.onBackPressed();
        assertTrue(about.isFinishing());
        assertEquals(3, MainActivity.aboutExitCount);
    }

    @Test
    public void loadedAdsShowBannersAndInterstitialsPastTheThreshold() {
        MobileAds.fill = true;
        MainActivity home = homeAndGallery();
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.banner_layout).getVisibility());
        // At 5 the exit is one short of the gallery's threshold, so it finishes directly and
        // leaves the counter at 6.
        MainActivity.galleryExitCount = 5;
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(6, MainActivity.galleryExitCount);

        home.findViewById(R.id.hand_icon).performClick();
        gallery = follow(OfflineDesignsGallery.class);
        // At 6 the interstitial shows; idling lets it close, the gallery finishes and the counter
        // starts over at 1.
        gallery.onBackPressed();
        assertFalse("the interstitial is up", gallery.isFinishing());
        idle();
        assertTrue(gallery.isFinishing());
        assertEquals(1, MainActivity.galleryExitCount);

        // aboutExitCount starts at 2, the about screen's threshold, so the first exit shows an ad
        // and resets it to 1; the second exit only counts up to 2.
        AboutUs about = about(home);
        about.onBackPressed();
        assertFalse("the interstitial is up", about.isFinishing());
        idle();
        assertTrue(about.isFinishing());
        assertEquals(1, MainActivity.aboutExitCount);
        about = about(home);
        about.onBackPressed();
        assertTrue("no ad below the threshold", about.isFinishing());
        assertEquals(2, MainActivity.aboutExitCount);
    }

    @Test
    public void aboutUpLeaves() {
        AboutUs about = about(home());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
