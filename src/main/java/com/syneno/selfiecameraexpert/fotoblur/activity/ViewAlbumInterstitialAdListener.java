package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Only a failed interstitial load is handled.
 */
class ViewAlbumInterstitialAdListener extends AdListener {
    final ViewAlbumActivity activity;
    
    ViewAlbumInterstitialAdListener(ViewAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Falls back to the banner with both flags false.
        activity.showBannerAd(false, false);
    }
}
