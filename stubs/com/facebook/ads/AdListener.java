// Stand-in for Facebook Audience Network (audience-network-sdk 5.x), which no registry here serves: the ad callbacks.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
