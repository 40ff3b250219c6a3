/*
 * Shows the about screen and puts an interstitial ad in front of some back presses. The ad is
 * loaded in onCreate and reloaded each time it closes. onBackPressed uses the shared
 * MainActivity.aboutExitCount to decide whether to show it, and closing the ad resets that counter
 * and finishes the screen.
 */
package com.torrenex.mehndi_designs_2019;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AboutUs extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    private Context context;

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about__us);

        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(context.getString(R.string.about_interstitial_id));
        // Closing the ad preloads the next one, sets the counter to 1 and leaves the screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
                MainActivity.aboutExitCount = 1;
                finish();
            }
        });
        loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.about_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up navigation finishes directly, skipping both the ad and the counter.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // aboutExitCount starts at 2, so the first back press shows the ad if it is loaded.
        // Closing it sets the count to 1, the next back press only raises it to 2 and leaves, and
        // the one after tries the ad again. With no ad loaded the count still rises and the screen
        // closes.
        if(MainActivity.aboutExitCount > 1){
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                MainActivity.aboutExitCount++;
                finish();
            }
        }else {
            MainActivity.aboutExitCount ++;
            finish();
        }
    }
}
