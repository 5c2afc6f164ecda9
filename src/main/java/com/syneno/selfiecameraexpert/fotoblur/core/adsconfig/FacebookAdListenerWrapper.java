/*
 * Passes the four Facebook ad callbacks, with their ad and error arguments, to the wrapped
 * listener unchanged. AdManager.loadFacebookBanner places it between the banner and the caller's
 * listener.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

final class FacebookAdListenerWrapper implements com.facebook.ads.AdListener {
    /**
     * Must be non-null, as every callback dereferences it without a check.
     */
    final com.facebook.ads.AdListener listener;

    FacebookAdListenerWrapper(com.facebook.ads.AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.listener.onError(ad, adError);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.listener.onAdLoaded(ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
        this.listener.onAdClicked(ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        this.listener.onLoggingImpression(ad);
    }
}
