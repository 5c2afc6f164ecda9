package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Opens the downloaded backgrounds once the StartApp ad is hidden or could not be shown.
 */
class FrameAdDisplayListener implements AdDisplayListener {
    final ImageEditingActivity activity;

    FrameAdDisplayListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void adHidden(Ad ad) {
        activity.showFrameFragment();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // This leads to the same fragment as adHidden, so a StartApp ad that is never shown still
        // reaches the backgrounds.
        activity.showFrameFragment();
    }

    /**
     * Display and click need no action.
     */
    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }
}
