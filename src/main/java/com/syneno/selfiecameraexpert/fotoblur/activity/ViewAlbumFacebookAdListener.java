/*
 * Facebook ad listener for the album screen. All four callbacks are empty, so ad loads, clicks,
 * impressions and errors change nothing in ViewAlbumActivity.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class ViewAlbumFacebookAdListener implements AdListener {
    final ViewAlbumActivity activity;
    
    ViewAlbumFacebookAdListener(ViewAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdClicked(Ad ad) {}
    
    @Override
    public void onAdLoaded(Ad ad) {}
    
    @Override
    public void onError(Ad ad, AdError adError) {}
    
    @Override
    public void onLoggingImpression(Ad ad) {}
}
