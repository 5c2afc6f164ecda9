/*
 * StartApp display listener for PhotoSaveActivity that calls openImageViewer when the ad is hidden
 * and when it is not displayed, so the viewer opens after either outcome; the displayed and
 * clicked callbacks do nothing.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class PhotoSaveStartAppListener implements AdDisplayListener {
    final PhotoSaveActivity activity;

    PhotoSaveStartAppListener(PhotoSaveActivity photoSaveActivity) {
        this.activity = photoSaveActivity;
    }

    @Override
    public void adHidden(Ad ad) {
        activity.openImageViewer();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        activity.openImageViewer();
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }
}
