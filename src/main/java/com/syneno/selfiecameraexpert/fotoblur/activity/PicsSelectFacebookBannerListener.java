package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Facebook banner listener: on error the screen falls back to the AdMob banner using the flags
 * below.
 */
class PicsSelectFacebookBannerListener implements AdListener {
    final PicsSelectActivity activity;

    PicsSelectFacebookBannerListener(PicsSelectActivity picsSelectActivity) {
        this.activity = picsSelectActivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only the second flag is set, the AdMob step; that listener sets the third on its own
        // failure.
        this.activity.loadAd(false, true, false);
    }

    /**
     * A loaded banner needs no follow-up here.
     */
    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
