/*
 * Checks the home screen: its toolbar, drawer and six category icons, and that rotation keeps a
 * single content child. It checks that back closes the drawer before leaving and that each drawer
 * item starts its intent. It also covers the web fallback for rating, the notification tap that
 * forwards to AboutUs, and the messaging topics and token logging done at start.
 */
package com.torrenex.mehndi_designs_2019;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class HomeScreenTest extends AppTestBase {
    @Test
    public void homeShowsToolbarDrawerAndTheSixCategories() {
        MainActivity home = home();
        assertNotNull(home.getSupportActionBar());
        ViewGroup content = (ViewGroup) home.findViewById(R.id.fragment_container);
        // Exactly one child is expected; a second would mean the category list was added twice.
        assertEquals(1, content.getChildCount());
        for (int id : new int[] {R.id.hand_icon, R.id.finger_icon, R.id.body_icon, R.id.foot_icon, R.id.bridal_icon, R.id.arabic_icon}) {
            assertTrue(content.findViewById(id).isShown());
        }
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        assertNotNull(nav.getHeaderView(0).findViewById(R.id.moreAppsLayout));
        assertNotNull(nav.getMenu().findItem(R.id.nav_privacy_policy));

        // Rotation recreates the screen from its saved state: the list is still shown once.
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        idle();
        assertEquals(1, ((ViewGroup) rotated.findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        MainActivity home = home();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // The first back only starts closing the drawer. settle runs the animation so the closed
        // state can be asserted, and the activity must not finish.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        // With the drawer shut, the second back finishes home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Opens the drawer, taps the item, and returns what it started once the drawer has closed. */
    private Intent tapDrawerItem(MainActivity home, int id) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // More apps sits in the drawer header rather than the menu, so it is clicked as a view;
        // menu items go through performIdentifierAction.
        if (id == R.id.moreAppsLayout) nav.getHeaderView(0).findViewById(id).performClick();
        else nav.getMenu().performIdentifierAction(id, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return nextStarted();
    }

    @Test
    public void drawerItemsStartTheirIntentsAndCloseTheDrawer() {
        MainActivity home = home();
        assertEquals(AboutUs.class.getName(), tapDrawerItem(home, R.id.nav_about_us).getComponent().getClassName());

        // Share arrives as a chooser around an ACTION_SEND whose text links to this app's store
        // details page.
        Intent share = tapDrawerItem(home, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.torrenex.mehndi_designs_2019"));

        Intent feedback = tapDrawerItem(home, R.id.nav_send_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        // The feedback body includes the API level the code runs on, 35 here.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).contains("OS API Level: 35"));

        assertEquals(Uri.parse("market://details?id=com.torrenex.mehndi_designs_2019"), tapDrawerItem(home, R.id.nav_rate_us).getData());
        assertEquals("docs.google.com", tapDrawerItem(home, R.id.nav_privacy_policy).getData().getHost());
        // More apps opens a store search rather than this app's page.
        assertEquals(Uri.parse("market://search?q=pub:AppsCache"), tapDrawerItem(home, R.id.moreAppsLayout).getData());
    }

    @Test
    public void rateFallsBackToTheWebStorePageOfThisApp() {
        MainActivity home = home();
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.torrenex.mehndi_designs_2019");
        installAppFor(new Intent(Intent.ACTION_VIEW, web));
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // nothing resolves. Only the web page has a handler here, so the market URI fails and the
        // web URL is what gets started.
        shadowOf(app).checkActivities(true);
        assertEquals(web, tapDrawerItem(home, R.id.nav_rate_us).getData());
    }

    @Test
    public void notificationTapOpensAboutAndFinishesHome() {
        // This is the same AnotherActivity extra that PushTest finds on a notification's tap
        // intent.
        Intent tap = new Intent(app, MainActivity.class).putExtra("AnotherActivity", "True");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Home finishes itself during setup and forwards to AboutUs.
        assertTrue(home.isFinishing());
        assertEquals(AboutUs.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void startSubscribesToTopicsAndLogsTheToken() {
        home();
        // All three topics must be subscribed during setup, and the registration token must appear
        // verbatim in the AndroidBash log.
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(Arrays.asList("news", "latest_apps", "mehndi")));
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertTrue(ShadowLog.getLogsForTag("AndroidBash").stream().anyMatch(log -> log.msg.equals(token)));
    }
}
