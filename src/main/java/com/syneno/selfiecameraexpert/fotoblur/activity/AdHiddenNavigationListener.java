/*
 * Opens PicsSelectActivity from FirstActivity once a StartApp ad is hidden or could not be
 * displayed. The intent's context is the static FirstActivity.currentActivity.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.content.Intent;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class AdHiddenNavigationListener implements AdDisplayListener {
    final FirstActivity activity;

    /**
     * Clicks and display events need no action; navigation waits until the ad is gone or has
     * failed, so the next screen never opens under a visible ad.
     */
    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    AdHiddenNavigationListener(FirstActivity firstActivity) {
        this.activity = firstActivity;
    }

    @Override
    public void adHidden(Ad ad) {
        this.activity.startActivity(new Intent(FirstActivity.currentActivity, PicsSelectActivity.class));
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.activity.startActivity(new Intent(FirstActivity.currentActivity, PicsSelectActivity.class));
    }
}
