/*
 * Forwards each of the four StartApp display callbacks, unchanged, to the listener given at
 * construction. AdManager.showStartAppAd hands this wrapper to the ad in place of the caller's
 * listener.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

final class AdDisplayListenerWrapper implements AdDisplayListener {
    /**
     * Never reassigned; every override calls it without a null check, so it must be non-null.
     */
    final AdDisplayListener delegate;

    AdDisplayListenerWrapper(AdDisplayListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void adHidden(Ad ad) {
        this.delegate.adHidden(ad);
    }

    @Override
    public void adClicked(Ad ad) {
        this.delegate.adClicked(ad);
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.delegate.adNotDisplayed(ad);
    }

    @Override
    public void adDisplayed(Ad ad) {
        this.delegate.adDisplayed(ad);
    }
}
