package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Facebook native ad listener: on error the screen falls back to another native ad source using
 * the flags below.
 */
class PicsSelectAdListener implements AdListener {
    final PicsSelectActivity activity;

    PicsSelectAdListener(PicsSelectActivity picsSelectActivity) {
        this.activity = picsSelectActivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.activity.loadAd(false, true, false);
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
}
