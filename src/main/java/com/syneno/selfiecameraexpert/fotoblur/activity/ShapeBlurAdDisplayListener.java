/*
 * StartApp display listener for ShapeBlurActivity. proceedAfterAd runs both when the ad is hidden
 * after showing and when it is never displayed, so the screen goes on either way. The clicked and
 * displayed events are ignored.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class ShapeBlurAdDisplayListener implements AdDisplayListener {
    final ShapeBlurActivity shapeBlurActivity;

    ShapeBlurAdDisplayListener(ShapeBlurActivity shapeBlurActivity) {
        this.shapeBlurActivity = shapeBlurActivity;
    }

    @Override
    public void adHidden(Ad ad) {
        shapeBlurActivity.proceedAfterAd();
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        shapeBlurActivity.proceedAfterAd();
    }

    @Override
    public void adDisplayed(Ad ad) {
    }
}
