// Stand-in for Google Mobile Ads (play-services-ads <= 19.x), which no registry here serves: no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
