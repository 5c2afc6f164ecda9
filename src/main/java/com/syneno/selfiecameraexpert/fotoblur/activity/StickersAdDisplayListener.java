package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Hidden and not-displayed both open the sticker fragment, so the flow goes on whether or not the ad
 * appeared. Clicks and display are ignored.
 */
class StickersAdDisplayListener implements AdDisplayListener {
    final ImageEditingActivity activity;

    StickersAdDisplayListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(Ad ad) {
        // Both callbacks call the same method, so changes to how the sticker fragment opens belong
        // in showStickerFragment.
        this.activity.showStickerFragment();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.activity.showStickerFragment();
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }
}
