/*
 * Stand-in for Google's Mobile Ads SDK, which needs Google's ad servers and can't be had here.
 * It serves no ad: every load reports "no fill" unless a test's own call sets fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /** The application id the app initialised the SDK with. */
    public static String appId;
    /** Set only by a test: loads then succeed. */
    public static boolean fill;

    /**
     * Only records the id; the SDK's startup work is skipped.
     */
    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }

    /** Runs after the calling method has returned, on the main thread, as the SDK's callbacks do. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    static void report(AdListener listener) {
        if (listener == null) return;
        if (fill) listener.onAdLoaded();
        else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
