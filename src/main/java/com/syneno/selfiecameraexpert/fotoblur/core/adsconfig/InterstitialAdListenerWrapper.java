package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Starts loading the next AdMob interstitial on close so that one is ready next time, then tells
 * the caller.
 */
final class InterstitialAdListenerWrapper extends AdListener {
    final AdListener listener;

    InterstitialAdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClosed() {
        AdManager.admobInterstitial.loadAd(new AdRequest.Builder().build());
        this.listener.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The next request comes with the next showAdMobInterstitial call.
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
}
