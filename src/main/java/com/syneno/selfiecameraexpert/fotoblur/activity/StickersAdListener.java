package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Closing the ad and failing to load it both open the sticker fragment.
 */
class StickersAdListener extends AdListener {
    final ImageEditingActivity activity;

    StickersAdListener(ImageEditingActivity activity) {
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
