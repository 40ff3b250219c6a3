/* Stand-in for Google's Mobile Ads SDK (see MobileAds): a banner view that shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, this needs no ad unit id or ad size.
     */
    public void loadAd(AdRequest request) {
        MobileAds.post(() -> MobileAds.report(listener));
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
