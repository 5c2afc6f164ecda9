package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Closing the ad and failing to load it both open the sticker fragment.
 */
class ImageEditingAdListener4 extends AdListener {
    final ImageEditingActivity activity;

    ImageEditingAdListener4(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.showStickerFragment();
    }

    @Override
    public void onAdFailedToLoad(int error) {
        this.activity.showStickerFragment();
    }
}
