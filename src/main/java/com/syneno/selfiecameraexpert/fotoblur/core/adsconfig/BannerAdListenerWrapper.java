/*
 * Forwards every AdMob callback it overrides, unchanged, to the listener it wraps.
 * AdManager.loadAdMobBanner installs it on the standard-size banner, while the medium rectangle
 * uses the matching AdListenerWrapper.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

import com.google.android.gms.ads.AdListener;

final class BannerAdListenerWrapper extends AdListener {
    /**
     * Must be non-null, since each override calls it without a check.
     */
    final AdListener listener;

    BannerAdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClosed() {
        this.listener.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.listener.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        this.listener.onAdLeftApplication();
    }

    @Override
    public void onAdOpened() {
        this.listener.onAdOpened();
    }

    @Override
    public void onAdLoaded() {
        this.listener.onAdLoaded();
    }

    @Override
    public void onAdImpression() {
        this.listener.onAdImpression();
    }

    @Override
    public void onAdClicked() {
        this.listener.onAdClicked();
    }
}
