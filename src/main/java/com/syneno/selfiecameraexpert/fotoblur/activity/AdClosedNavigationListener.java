/*
 * Opens PicsSelectActivity from FirstActivity once an AdMob interstitial closes or fails to load,
 * so the user moves on either way. The intent's context is the static
 * FirstActivity.currentActivity, not the held activity.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class AdClosedNavigationListener extends AdListener {
    final FirstActivity activity;

    AdClosedNavigationListener(FirstActivity firstActivity) {
        this.activity = firstActivity;
    }

    @Override
    public void onAdClosed() {
        this.activity.startActivity(new Intent(FirstActivity.currentActivity, PicsSelectActivity.class));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.startActivity(new Intent(FirstActivity.currentActivity, PicsSelectActivity.class));
    }
}
