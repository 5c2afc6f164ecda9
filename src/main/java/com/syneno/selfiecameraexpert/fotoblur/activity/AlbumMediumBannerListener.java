/*
 * Hands a failed medium-rectangle load back to ViewAlbumActivity.showBannerAd with both flags
 * false. AlbumNativeAdListener calls the same method with the second flag true.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Only a failed medium-rectangle banner load is handled.
 */
class AlbumMediumBannerListener extends AdListener {
    final ViewAlbumActivity activity;
    
    AlbumMediumBannerListener(ViewAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.showBannerAd(false, false);
    }
}
