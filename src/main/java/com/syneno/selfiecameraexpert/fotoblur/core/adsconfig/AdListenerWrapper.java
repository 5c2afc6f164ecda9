/*
 * Passes every AdMob callback it overrides, including the error code, straight to the wrapped
 * listener and adds no logic of its own. AdManager.loadMediumRectangleBanner installs it on the
 * medium rectangle banner.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

import com.google.android.gms.ads.AdListener;

final class AdListenerWrapper extends AdListener {
    /**
     * Receives every forwarded call; it must not be null, since each override dereferences it
     * without a check.
     */
    final AdListener listener;

    AdListenerWrapper(AdListener listener) {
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
