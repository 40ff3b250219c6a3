/*
 * Opens a Body Designs thumbnail in the pager viewer and checks each action. Next, previous and
 * home move the pager, with toasts at either end, and saved state restores the title, images and
 * page. Download writes the shown design under Pictures and offers to open it. Share writes a
 * numbered copy, hands it to a chooser and deletes it on return. A refused storage permission
 * leads to a dialog that opens this app's settings.
 */
package com.torrenex.mehndi_designs_2019;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.torrenex.model.DesignCategory;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ViewerTest extends AppTestBase {
    /** Home, Body Designs, then the thumbnail at the given position. */
    OfflineViewpagerClass openDesign(int position) {
        home().findViewById(R.id.body_icon).performClick();
        RecyclerView grid = (RecyclerView) follow(OfflineDesignsGallery.class).findViewById(R.id.masonry_grid);
        // position is a child index of the laid-out grid, so that thumbnail must be on screen;
        // getChildAt returns null otherwise.
        grid.getChildAt(position).performClick();
        return follow(OfflineViewpagerClass.class);
    }

    static AlertDialog shownDialog() throws InterruptedException {
        // Polls until an AlertDialog is the latest dialog; if none appears, the cast or the
        // isShowing call fails.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void buttonsMoveThePagerAndToastAtTheEnds() {
        OfflineViewpagerClass viewer = openDesign(2);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager1);
        assertEquals("Body Designs", viewer.getSupportActionBar().getTitle());
        // Body Designs has 15 designs, so pages run from 0 to 14; opening thumbnail 2 lands on
        // page 2.
        assertEquals(15, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        viewer.findViewById(R.id.layoutNext).performClick();
        assertEquals(3, pager.getCurrentItem());
        viewer.findViewById(R.id.layoutPrevious).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Home jumps to page 0 rather than stepping back one page.
        viewer.findViewById(R.id.layoutHome).performClick();
        assertEquals(0, pager.getCurrentItem());
        viewer.findViewById(R.id.layoutPrevious).performClick();
        assertEquals("Already Viewing First Image", ShadowToast.getTextOfLatestToast());
        // Resetting the toast record proves that the next toast comes from Home, not from the
        // earlier Previous.
        ShadowToast.reset();
        viewer.findViewById(R.id.layoutHome).performClick();
        assertEquals("Already Viewing First Image", ShadowToast.getTextOfLatestToast());
        // 14 steps from page 0 reach the last page, 14; one more only toasts and stays there.
        for (int i = 0; i < 14; i++) viewer.findViewById(R.id.layoutNext).performClick();
        assertEquals(14, pager.getCurrentItem());
        viewer.findViewById(R.id.layoutNext).performClick();
        assertEquals("Already Viewing Last Image", ShadowToast.getTextOfLatestToast());
        assertEquals(14, pager.getCurrentItem());
    }

    @Test
    public void savedJsonRestoresTitleImagesAndPage() {
        OfflineViewpagerClass opened = openDesign(4);
        // Moves from page 4 to 5, the page the restored viewer must show.
        opened.findViewById(R.id.layoutNext).performClick();
        Bundle saved = saveAsTheSystemDoes(opened);
        DesignCategory other = new DesignCategory();
        other.title = "Other";
        // The images are the same but the title is "Other", so the title proves the saved state
        // won over the intent.
        other.images = opened.galleryData.images;
        Bundle extras = new Bundle();
        extras.putSerializable("ARRAYLIST", other);
        OfflineViewpagerClass viewer = Robolectric.buildActivity(OfflineViewpagerClass.class,
                new Intent(app, OfflineViewpagerClass.class).putExtra("BUNDLE", extras)).create().start().restoreInstanceState(saved).get();
        assertEquals("Body Designs", viewer.title);
        assertEquals(opened.galleryData.images, viewer.imageIds);
        assertEquals(5, ((ViewPager) viewer.findViewById(R.id.pager1)).getCurrentItem());
    }

    @Test
    public void downloadWritesTheShownDesignAndOffersToOpenIt() throws Exception {
        // With storage access already granted, no permission screen is expected before the save.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OfflineViewpagerClass viewer = openDesign(1);
        viewer.findViewById(R.id.layoutDownload).performClick();
        AlertDialog dialog = shownDialog();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Henna Mehndi Designs");
        File saved = new File(folder, viewer.fileName);
        // The name is the category title followed by six groups of digits separated by
        // underscores, then ".png".
        assertTrue(viewer.fileName.matches("Body Designs\\d+(_\\d+){5}\\.png"));
        assertTrue(saved.length() > 0);
        assertEquals("Image Saved at:\nPictures/Henna Mehndi Designs/" + viewer.fileName,
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button opens the saved file with ACTION_VIEW and a file URI.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(saved), open.getData());
    }

    @Test
    public void downloadThatCannotBeWrittenToasts() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file takes the folder's name, so the folder cannot be created and the save fails
        // with a toast instead of a dialog.
        assertTrue(new File(pictures, "Henna Mehndi Designs").createNewFile());
        openDesign(0).findViewById(R.id.layoutDownload).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image cannot be downloaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsTheDesignToAChooserAndDeletesItAfter() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OfflineViewpagerClass viewer = openDesign(2);
        viewer.findViewById(R.id.layoutShare).performClick();
        // Polls until the chooser is queued; peek leaves it there for
        // getNextStartedActivityForResult to take.
        idleUntil(() -> Intent.ACTION_CHOOSER.equals(shadowOf(viewer).peekNextStartedActivityForResult().intent.getAction()));
        IntentForResult chooser = shadowOf(viewer).getNextStartedActivityForResult();
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The copy is numbered from 1, so thumbnail 2 becomes "Body Designs (3).png" under
        // Pictures.
        File shared = new File(Environment.getExternalStorageDirectory(), "Pictures/Body Designs (3).png");
        assertEquals(Uri.parse("file://" + shared.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("look at this awesome mehndi design"));
        assertTrue(shared.length() > 0);
        // Returning RESULT_OK from the chooser triggers deletion of the copy.
        shadowOf(viewer).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse(shared.exists());
    }

    @Test
    public void permanentlyRefusedPermissionLeadsToThisAppsSettings() throws Exception {
        // With the permission denied, the share click starts Dexter's own activity, which the test
        // builds from that intent and answers by hand.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OfflineViewpagerClass viewer = openDesign(0);
        viewer.findViewById(R.id.layoutShare).performClick();
        idle();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, nextStarted()).setup().get();
        idle();
        PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Answering DENIED to Dexter's request brings up the Need Permissions dialog.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = shownDialog();
        assertEquals("Need Permissions", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The positive button starts this package's application details settings for a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.torrenex.mehndi_designs_2019"), settings.getData());
    }
}
