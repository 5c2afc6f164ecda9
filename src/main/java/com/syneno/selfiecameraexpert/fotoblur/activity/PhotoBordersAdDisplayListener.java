package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * StartApp interstitial listener: continues in the editor once the
 * interstitial is hidden or could not be shown.
 */
class PhotoBordersAdDisplayListener implements AdDisplayListener {
    /**
     * Both the hidden and not-displayed outcomes open the photo border fragment, giving
     * exactly one continuation per ad attempt.
     */
    final ImageEditingActivity activity;

    PhotoBordersAdDisplayListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void adHidden(Ad ad) {
        activity.showPhotoBorderFragment();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        activity.showPhotoBorderFragment();
    }

    /**
     * Showing the ad does nothing; the border fragment opens only after the ad is hidden, never
     * while it appears.
     */
    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }
}
