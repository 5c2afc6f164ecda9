/*
 * Passes ad display events back to ShapeBwActivity. Hiding the ad and failing to display it both
 * call onAdFinished, so the activity moves on either way. Clicks and successful display are
 * ignored.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class ShapeBwAdDisplayListener implements AdDisplayListener {
    final ShapeBwActivity activity;

    ShapeBwAdDisplayListener(ShapeBwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(Ad ad) {
        this.activity.onAdFinished();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.activity.onAdFinished();
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }
}
