/*
 * Listens to the album's native ad and acts only on errors, which hand over to
 * ViewAlbumActivity.showBannerAd. Clicks, loads, impressions and media downloads are ignored.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class AlbumNativeAdListener implements NativeAdListener {
    final ViewAlbumActivity activity;
    
    AlbumNativeAdListener(ViewAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdClicked(Ad ad) {}
    
    /**
     * A successful load needs no action here, so the banner fallback runs only from onError.
     */
    @Override
    public void onAdLoaded(Ad ad) {}
    
    @Override
    public void onError(Ad ad, AdError adError) {
        // Falls back to the banner; the second flag differs from the medium-banner failure path.
        activity.showBannerAd(false, true);
    }
    
    @Override
    public void onLoggingImpression(Ad ad) {}
    
    @Override
    public void onMediaDownloaded(Ad ad) {}
}
