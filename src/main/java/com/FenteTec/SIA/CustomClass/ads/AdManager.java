package com.FenteTec.SIA.CustomClass.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ads SDK.
 */
public class AdManager {

    /**
     * The activity serves only as the context. Call this before any ad is requested.
     */
    public static void initialize(Activity activity) {
        MobileAds.initialize(activity);
    }
}
