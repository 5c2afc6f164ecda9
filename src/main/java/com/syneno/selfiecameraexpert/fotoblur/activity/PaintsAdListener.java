/*
 * Ad listener for ImageEditingActivity that opens the paint fragment when the ad is closed and
 * also when it fails to load, so the user reaches painting either way.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

class PaintsAdListener extends AdListener {
    final ImageEditingActivity imageEditingActivity;

    PaintsAdListener(ImageEditingActivity imageEditingActivity) {
        this.imageEditingActivity = imageEditingActivity;
    }

    @Override
    public void onAdClosed() {
        imageEditingActivity.showPaintFragment();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        imageEditingActivity.showPaintFragment();
    }
}
