package com.torrenex.mehndi_designs_2019;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

public class SplashScreen extends AppCompatActivity {

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        context = this;

        // Holds the splash for 1500 ms on the main thread. Ads are initialised just before the
        // main screen opens.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Back during the splash has finished it: the main screen is then not opened.
                if (isFinishing()) return;
                // This method will be executed once the timer is over
                // Start your app main activity

                //init ads

                Context context = SplashScreen.this.context;
                String string = SplashScreen.this.context.getString(R.string.admob_app_id);
                MobileAds.initialize(context, string);

                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                // finish() follows, so Back from MainActivity does not return to the splash.
                startActivity(intent);

                // close this activity
                finish();
            }
        }, 1500);
    }
}
