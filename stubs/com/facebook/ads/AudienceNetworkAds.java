// Stand-in for Facebook Audience Network (audience-network-sdk 5.x), which no registry here serves: accepts the setup and does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
