/* Stand-in for Google's Mobile Ads SDK (see MobileAds): a full-screen ad that shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here, while the SDK requires one before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            loaded = MobileAds.fill;
            MobileAds.report(listener);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The ad is shown and closed at once: the listener hears onAdClosed. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        MobileAds.post(() -> listener.onAdClosed());
    }
}
