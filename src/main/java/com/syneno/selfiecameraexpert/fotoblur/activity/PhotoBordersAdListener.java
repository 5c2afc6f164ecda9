/*
 * Ad listener for ImageEditingActivity that opens the photo border fragment both when the ad
 * closes and when it fails to load, so editing continues either way.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

class PhotoBordersAdListener extends AdListener {
    final ImageEditingActivity activity;

    PhotoBordersAdListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void onAdClosed() {
        activity.showPhotoBorderFragment();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.showPhotoBorderFragment();
    }
}
