package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Only errors matter here: a failed Facebook native ad makes FirstActivity fall back through
 * showNativeAd(false, true).
 */
class NativeAdLoadListener implements NativeAdListener {
    final FirstActivity activity;

    NativeAdLoadListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad arg0, AdError error) {
        activity.showNativeAd(false, true);
    }

    @Override
    public void onAdLoaded(Ad arg0) {

    }

    @Override
    public void onAdClicked(Ad arg0) {

    }

    @Override
    public void onLoggingImpression(Ad arg0) {

    }

    @Override
    public void onMediaDownloaded(Ad arg0) {

    }
}
