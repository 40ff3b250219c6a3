/*
 * Opens each design category from the home screen and checks the gallery it shows: toolbar and
 * header title, cover backdrop, thumbnail count and first design. It also checks that Glide fills
 * the first thumbnail, that the overflow menu starts its intents, and that saved state overrides
 * the intent when the gallery is recreated.
 */
package com.torrenex.mehndi_designs_2019;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrenex.model.DesignCategory;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GalleryTest extends AppTestBase {
    OfflineDesignsGallery openCategory(int iconId) {
        home().findViewById(iconId).performClick();
        return follow(OfflineDesignsGallery.class);
    }

    @Test
    public void eachCategoryIconOpensItsGallery() {
        // The six arrays run in parallel by index: at i = 2 the test taps body_icon and expects
        // "Body Designs", cover ic_body_cover, and 15 thumbnails starting at body_1.
        int[] icons = {R.id.hand_icon, R.id.finger_icon, R.id.body_icon, R.id.foot_icon, R.id.bridal_icon, R.id.arabic_icon};
        String[] titles = {"Hand Designs", "Finger Designs", "Body Designs", "Foot Designs", "Bridal Designs", "Arabic Designs"};
        String[] first = {"hand_1", "finger_1", "body_1", "foot_1", "bride_1", "arabic_1"};
        String[] covers = {"ic_hand_cover", "ic_finger_cover_2", "ic_body_cover", "ic_foot_cover", "ic_bridal_cover", "ic_arabic_cover"};
        int[] counts = {50, 21, 15, 37, 49, 23};
        for (int i = 0; i < icons.length; i++) {
            OfflineDesignsGallery gallery = openCategory(icons[i]);
            assertEquals(titles[i], gallery.getSupportActionBar().getTitle());
            assertEquals(titles[i], ((TextView) gallery.findViewById(R.id.love_music)).getText().toString());
            assertEquals(covers[i], app.getResources().getResourceEntryName(gallery.backdropResource));
            assertNotNull(((ImageView) gallery.findViewById(R.id.backdrop)).getBackground());
            RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.masonry_grid);
            assertEquals(counts[i], grid.getAdapter().getItemCount());
            assertEquals(first[i], app.getResources().getResourceEntryName(gallery.galleryData.images.get(0)));
            // 0 is never a valid resource id, so every entry must name a real drawable.
            assertFalse(gallery.galleryData.images.contains(0));
        }
    }

    @Test
    public void glideFillsTheThumbnails() throws Exception {
        // The grid must have laid out at least one child; its first thumbnail is then polled
        // because Glide decodes off the main thread.
        RecyclerView grid = (RecyclerView) openCategory(R.id.foot_icon).findViewById(R.id.masonry_grid);
        assertTrue(grid.getChildCount() > 0);
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
        idleUntil(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void galleryMenuStartsItsIntents() {
        OfflineDesignsGallery gallery = openCategory(R.id.hand_icon);
        // Each click is checked through nextStarted, which consumes the intent, so the next
        // assertion sees only the following item's start.
        shadowOf(gallery).clickMenuItem(R.id.nav_about_us);
        assertEquals(AboutUs.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(gallery).clickMenuItem(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        shadowOf(gallery).clickMenuItem(R.id.nav_send_feedback);
        // Feedback is wrapped in a chooser too; the SENDTO intent is the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_SENDTO, nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(gallery).clickMenuItem(R.id.nav_rate_us);
        assertEquals("market", nextStarted().getData().getScheme());
        // Up finishes the gallery instead of starting anything.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void savedJsonRestoresTitleCoverAndImages() {
        OfflineDesignsGallery opened = openCategory(R.id.body_icon);
        Bundle saved = saveAsTheSystemDoes(opened);
        // The intent names a different category, "Other" with no images, so the assertions below
        // pass only if the saved state overrides it.
        DesignCategory other = new DesignCategory();
        other.title = "Other";
        other.images = new ArrayList<>();
        Bundle extras = new Bundle();
        extras.putSerializable("ARRAYLIST", other);
        ActivityController<OfflineDesignsGallery> restored = Robolectric.buildActivity(OfflineDesignsGallery.class,
                new Intent(app, OfflineDesignsGallery.class).putExtra("BUNDLE", extras));
        // The order create, start, then restoreInstanceState matches the platform, where
        // onRestoreInstanceState follows onStart.
        OfflineDesignsGallery gallery = restored.create().start().restoreInstanceState(saved).get();
        // Title, cover and images must all come from the Body Designs gallery that was saved.
        assertEquals("Body Designs", gallery.title);
        assertEquals(opened.galleryData.coverResId, gallery.backdropResource);
        assertEquals(opened.galleryData.images, gallery.items);
    }
}
