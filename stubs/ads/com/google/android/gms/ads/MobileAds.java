// Stand-in for the ads SDK's entry point (stubs/ads): there is no SDK to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
