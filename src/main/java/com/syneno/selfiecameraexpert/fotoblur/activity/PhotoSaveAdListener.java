/*
 * Opens PhotoSaveActivity's image viewer when a Google Mobile Ads ad either closes or fails to
 * load, so the user reaches the viewer in both cases.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

class PhotoSaveAdListener extends AdListener {
    final PhotoSaveActivity activity;

    PhotoSaveAdListener(PhotoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.openImageViewer();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.openImageViewer();
    }
}
