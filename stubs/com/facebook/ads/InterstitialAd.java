// Stand-in for Facebook Audience Network (audience-network-sdk 5.x), which no registry here serves: an interstitial that is never
// loaded (the app gives it no listener, so a load has no one to tell).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }
}
