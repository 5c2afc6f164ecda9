/*
 * Opens ImageEditingActivity's paint fragment after a StartApp ad, whether it was hidden or never
 * displayed; displays and clicks are ignored.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class PaintsAdDisplayListener implements AdDisplayListener {
    final ImageEditingActivity activity;

    PaintsAdDisplayListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void adHidden(Ad ad) {
        activity.showPaintFragment();
    }

    /**
     * Needed so a failed ad still leads the user on to the paints.
     */
    @Override
    public void adNotDisplayed(Ad ad) {
        activity.showPaintFragment();
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }
}
