package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Opens the downloaded background borders once the StartApp ad is hidden or could not be shown.
 */
class BgBordersAdDisplayListener implements AdDisplayListener {
    final ImageEditingActivity activity;

    BgBordersAdDisplayListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void adHidden(Ad ad) {
        activity.showBgBorderFragment();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // The borders also open when the ad is not displayed, so a StartApp ad that never shows
        // still lets the user reach them.
        activity.showBgBorderFragment();
    }

    /**
     * Displaying and clicking need no action; only the end of the ad moves on.
     */
    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }
}
