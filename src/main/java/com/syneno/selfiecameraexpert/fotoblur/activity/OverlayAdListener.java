/*
 * Ad listener for ImageEditingActivity that opens the overlay fragment when the ad is closed and
 * also when it fails to load, so the user reaches the overlays either way.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

class OverlayAdListener extends AdListener {
    final ImageEditingActivity imageEditingActivity;

    OverlayAdListener(ImageEditingActivity imageEditingActivity) {
        this.imageEditingActivity = imageEditingActivity;
    }

    @Override
    public void onAdClosed() {
        imageEditingActivity.showOverlayFragment();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        imageEditingActivity.showOverlayFragment();
    }
}
