/*
 * Takes ImageEditingActivity to showOverlayFragment once a StartApp ad is hidden; being shown or
 * clicked changes nothing.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class OverlayAdDisplayListener implements AdDisplayListener {
    final ImageEditingActivity imageEditingActivity;

    OverlayAdDisplayListener(ImageEditingActivity imageEditingActivity) {
        this.imageEditingActivity = imageEditingActivity;
    }

    @Override
    public void adHidden(Ad ad) {
        imageEditingActivity.showOverlayFragment();
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }

    /**
     * Not being displayed leads to the same call, so the overlays open whether or not the ad
     * appeared.
     */
    @Override
    public void adNotDisplayed(Ad ad) {
        imageEditingActivity.showOverlayFragment();
    }
}
