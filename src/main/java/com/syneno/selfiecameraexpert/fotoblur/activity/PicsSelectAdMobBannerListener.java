package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

/**
 * When the AdMob banner fails as well, falls through to the StartApp banner.
 */
class PicsSelectAdMobBannerListener extends AdListener {
    final PicsSelectActivity picsSelectActivity;

    PicsSelectAdMobBannerListener(PicsSelectActivity picsSelectActivity) {
        this.picsSelectActivity = picsSelectActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Only the third flag is set; Facebook errors set the second, giving Facebook, AdMob,
        // StartApp.
        picsSelectActivity.loadAd(false, false, true);
    }
}
