/*
 * Shows one design category: a collapsing header with the category's cover image and title, and a
 * three-column grid of its designs fed by DesignGridAdapter. onCreate loads a banner and an
 * interstitial, reads the DesignCategory passed in the launching intent, then builds the toolbar,
 * header and grid from it. The banner's container is shown or hidden by its load callbacks, and
 * the banner is paused, resumed and destroyed along with the activity. Back presses are counted in
 * MainActivity.galleryExitCount to pace the interstitial. The category is also stored in the saved
 * state as a string and parsed back with Gson on restore.
 */
package com.torrenex.mehndi_designs_2019;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenex.adapters.DesignGridAdapter;
import com.torrenex.intents.IntentLauncher;
import com.torrenex.model.DesignCategory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.ArrayList;

public class OfflineDesignsGallery extends AppCompatActivity {

    Context context;

    /**
     * Loaded in onCreate and again after each close, so an ad can be ready for the next back press
     * that qualifies.
     */
    private InterstitialAd interstitialAd;

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    int themeColor = R.attr.colorPrimary;

    Toolbar toolbar;
    RecyclerView masonryGrid;
    private LinearLayout bannerLayout;
    CollapsingToolbarLayout collapsingToolbar;
    String title = "";

    /**
     * Replaced by the category's image list in onCreate and by the restored list in
     * onRestoreInstanceState.
     */
    ArrayList items;

    int backdropResource;
    /**
     * The category passed in; the grid adapter gets this object, not items.
     */
    DesignCategory galleryData;

    private AdView bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_hand_designs_gallery);

        context = OfflineDesignsGallery.this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        items = new ArrayList();

        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        bannerAd = (AdView) findViewById(R.id.banner_ad);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        bannerAd.loadAd(adRequest);

        // The container becomes visible only when a banner arrives and is set to GONE on failure,
        // so a failed banner takes up no space.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerLayout.setVisibility(View.GONE);
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(context.getString(R.string.gallery_interstitial_id));
        // Closing the ad reloads the next one, sets galleryExitCount to 1 and leaves the screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
                MainActivity.galleryExitCount = 1;
                finish();
            }
        });
        loadAd();

        if (getIntent() == null) {
            // Do Nothing
        } else {
            // Fetch the passed data and transmit to this activity
            Intent intent = getIntent();
            // The launcher must put a Bundle under "BUNDLE" holding a DesignCategory under
            // "ARRAYLIST"; without them args or galleryData is null and the reads below throw.
            Bundle args = intent.getBundleExtra("BUNDLE");
            galleryData = (DesignCategory) args.getSerializable("ARRAYLIST");

            title = galleryData.title;
            backdropResource = galleryData.coverResId;
            items = galleryData.images;
        }

        // Set the toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // title already holds the category's title here, so the toolbar starts with it.
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        final ImageView backdrop =
                (ImageView) findViewById(R.id.backdrop);
        TextView loveMusic = (TextView) findViewById(R.id.love_music);
        // The header text always shows the title, while the collapsing toolbar's own title is
        // toggled by the listener below.
        loveMusic.setText(title);

        // A single space keeps the collapsing toolbar's title blank while the header is expanded.
        if (collapsingToolbar != null)
            collapsingToolbar.setTitle(" ");

        backdrop.setBackgroundResource(backdropResource);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean collapsed = false;
                int totalScrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is read at the first callback and reused for later ones.
                    if (totalScrollRange == -1){
                        totalScrollRange = appBarLayout.getTotalScrollRange();
                    }

                    // verticalOffset runs from 0 when fully expanded down to minus the scroll
                    // range when fully collapsed. With a range of 400, an offset of -400 gives 0
                    // here and shows the title; any later offset from -399 to 0 blanks it again.
                    if (totalScrollRange + verticalOffset == 0) {
                        // collapsed
                        if(collapsingToolbar != null)
                            collapsingToolbar.setTitle(title);
                        // The flag makes the blanking below run once per collapse instead of on
                        // every scroll step.
                        collapsed = true;
                    } else if (collapsed) {
                        // expanded
                        if(collapsingToolbar != null)
                            collapsingToolbar.setTitle(" ");
                        collapsed = false;
                    }
                }
            });
        }

        // Set up the design grid
        masonryGrid = (RecyclerView) findViewById(R.id.masonry_grid);
        // Three designs per row.
        masonryGrid.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter receives the whole category and the title.
        DesignGridAdapter adapter = new DesignGridAdapter(context,galleryData,title);
        masonryGrid.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.nav_share) {
            IntentLauncher.shareApp(context);
            return true;
        } else if (id == R.id.nav_send_feedback) {
            IntentLauncher.sendFeedback(context);
            return true;
        } else if (id == R.id.nav_rate_us) {
            IntentLauncher.rateApp(context);
            return true;
        } else if (id == R.id.nav_about_us) {
            IntentLauncher.openAbout(context);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null checks cover a banner that was never found in the layout.
        if (bannerAd != null)
            bannerAd.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null)
            bannerAd.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

        // Stores the category's toString text under "json". onRestoreInstanceState parses that
        // text with Gson, so a restore takes effect only if it parses into a DesignCategory;
        // failures here and there are caught and printed.
        super.onSaveInstanceState(outState, outPersistentState);

        try {
            // Save the gallery data as a string
            String json = galleryData.toString();

            outState.putString("json", json);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try{
            String json = savedInstanceState.getString("json");
            // Null or empty text leaves the values set in onCreate unchanged.
            if (json != null && !json.equalsIgnoreCase("")) {
                DesignCategory restored = new Gson().fromJson(json , DesignCategory.class);
                // Only title, cover and items are refreshed; galleryData keeps the object read in
                // onCreate.
                title = restored.title;
                backdropResource = restored.coverResId;
                items = restored.images;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // galleryExitCount starts at 1 and each back press without an ad adds one, so the presses
        // at counts 1 to 5 just leave. The sixth, at 6, shows the interstitial if it is loaded,
        // and closing it resets the count to 1. With no ad loaded the count keeps rising, so each
        // later back press tries again.
        if(MainActivity.galleryExitCount > 5){
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                MainActivity.galleryExitCount++;
                finish();
            }
        }else {
            MainActivity.galleryExitCount ++;
            finish();
        }
    }
}
