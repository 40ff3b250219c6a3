/*
 * Hosts the main screen: a toolbar, a navigation drawer and a CategoryFragment placed in
 * fragment_container. onCreate first scans the launch extras, where "AnotherActivity" equal to
 * "True" starts AboutUs. It then subscribes the device to three messaging topics, logs its
 * instance token, wires the drawer and the header's more-apps link, and loads the fragment. Drawer
 * items hand off to IntentLauncher or open the privacy policy page. Two public static counters
 * kept here are read and changed by AboutUs and OfflineDesignsGallery to pace their interstitial
 * ads.
 */
package com.torrenex.mehndi_designs_2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrenex.fragments.CategoryFragment;
import com.torrenex.intents.IntentLauncher;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.tasks.OnSuccessListener;

public class MainActivity extends AppCompatActivity implements
                                    NavigationView.OnNavigationItemSelectedListener{

    /**
     * Back presses counted by OfflineDesignsGallery; its interstitial is tried once the count
     * passes 5, and closing the ad resets it to 1.
     */
    public static int galleryExitCount = 1;
    /**
     * Back presses counted by AboutUs; starting at 2 lets the very first back press there try the
     * ad. Both counters live only in the process and take their starting values again after a
     * restart.
     */
    public static int aboutExitCount = 2;

    /**
     * The activity itself, set in onCreate and used as the Context for IntentLauncher calls and
     * the click listener.
     */
    Context context;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    LinearLayout moreAppsView;

    View navHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = MainActivity.this;

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                // getString gives null for an extra whose value is not a String; only the pair
                // AnotherActivity and "True" starts AboutUs.
                String value = getIntent().getExtras().getString(key);
                if (key.equals("AnotherActivity") && value.equals("True")) {
                    Intent intent = new Intent(this, AboutUs.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            // Subscribing runs asynchronously and no result is checked; the catch sees only
            // exceptions thrown while starting these calls.
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            FirebaseMessaging.getInstance().subscribeToTopic("latest_apps");
            FirebaseMessaging.getInstance().subscribeToTopic("mehndi");
            Log.d("AndroidBash", "Subscribed");
            // Passing the activity scopes the listener to it, so the listener is removed when the
            // activity stops.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener((Activity) context, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String newToken = instanceIdResult.getToken();
                    Log.d("AndroidBash",newToken);
                }
            });
        }catch (Exception e) {
            try {
                e.printStackTrace();
                // The toast has its own try, so a failure while reporting cannot escape onCreate.
                Toast.makeText(this, "Subscribing Exception: \n" + e, Toast.LENGTH_SHORT).show();
            }catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle
                (this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle must be registered as the drawer listener and synced so the toolbar icon
        // matches the drawer state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navHeader = navigationView.getHeaderView(0);
        // The more-apps row sits in the drawer's first header view, not in the activity layout, so
        // it is found through navHeader.
        moreAppsView = (LinearLayout) navHeader.findViewById(R.id.moreAppsLayout);

        try {
            moreAppsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        drawerLayout.closeDrawer(GravityCompat.START);
                        // Open the publisher's page in the store
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://search?q=pub:AppsCache"));
                            context.startActivity(intent);
                        } catch (Exception e1) {
                            IntentLauncher.showError(context, "Navigation Exception: " + e1.getCause());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Exception: " + String.valueOf(e), Toast.LENGTH_LONG)
                 .show();
        }

        // Load Category fragment
        FragmentManager manager = getSupportFragmentManager();
        CategoryFragment catFragment = new CategoryFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace leaves this fragment as the only one in the container.
        transaction.replace(R.id.fragment_container, catFragment);
        transaction.commit();

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first; back leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressWarnings("StatementWithEmptyBody")
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_about_us) {
            IntentLauncher.openAbout(context);
        } else if (id == R.id.nav_share) {
            IntentLauncher.shareApp(context);
        } else if (id == R.id.nav_send_feedback) {
            IntentLauncher.sendFeedback(context);
        } else if (id == R.id.nav_rate_us) {
            IntentLauncher.rateApp(context);
        } else if (id == R.id.nav_privacy_policy) {
            // A failure to open the policy page is swallowed without any message.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://docs.google.com/document/d/e/2PACX-1vTOlKDHOU8BqNr6NR3dzx-8hxwxslQwyfLX-0WY10qOz1qMEVqNXT3MMQyVtSmmFmwJg59RPCCI30Zy/pub")));
            } catch (Exception e) {
                // ignored
            }
        }

        // Close the drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }
}
