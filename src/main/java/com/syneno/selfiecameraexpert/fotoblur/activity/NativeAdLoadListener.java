/*
 * Watches a Facebook native ad for FirstActivity and reacts only to an error; loading, clicks,
 * impressions and media downloads pass without any action.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class NativeAdLoadListener implements NativeAdListener {
    final FirstActivity activity;

    NativeAdLoadListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Hands the failure back to FirstActivity.showNativeAd with false and true, on the main
        // flow of the home screen.
        activity.showNativeAd(false, true);
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
