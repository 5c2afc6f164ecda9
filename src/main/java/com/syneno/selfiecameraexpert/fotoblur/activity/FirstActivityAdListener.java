/*
 * Sends the user from FirstActivity on to ViewAlbumActivity once a StartApp display ad is closed
 * or fails to show, so the album opens either way. Showing or clicking the ad does nothing by
 * itself.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.content.Intent;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class FirstActivityAdListener implements AdDisplayListener {
    final FirstActivity activity;

    FirstActivityAdListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(Ad ad) {
        // The intent is built from the static FirstActivity.currentActivity but is started through
        // the activity held by this listener.
        activity.startActivity(new Intent(FirstActivity.currentActivity, ViewAlbumActivity.class));
    }

    @Override
    public void adDisplayed(Ad ad) {

    }

    @Override
    public void adClicked(Ad ad) {

    }

    @Override
    public void adNotDisplayed(Ad ad) {
        activity.startActivity(new Intent(FirstActivity.currentActivity, ViewAlbumActivity.class));
    }
}
