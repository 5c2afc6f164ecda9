package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Closing the ad and failing to load it both resume the activity through onAdFinished.
 */
class ImageEditingAdListener4 extends AdListener {
    final ImageEditingActivity activity;

    ImageEditingAdListener4(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.onAdFinished();
    }

    @Override
    public void onAdFailedToLoad(int error) {
        this.activity.onAdFinished();
    }
}
