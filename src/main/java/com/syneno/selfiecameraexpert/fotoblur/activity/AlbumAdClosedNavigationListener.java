package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Opens the album whether the AdMob ad closes or fails to load, so the user is never stranded.
 */
class AlbumAdClosedNavigationListener extends AdListener {
    final FirstActivity activity;

    AlbumAdClosedNavigationListener(FirstActivity firstActivity) {
        this.activity = firstActivity;
    }

    @Override
    public void onAdClosed() {
        // The intent is built from the static FirstActivity.currentActivity, while activity only
        // starts it.
        this.activity.startActivity(new Intent(FirstActivity.currentActivity, ViewAlbumActivity.class));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failed load also opens the album, so a missing ad still reaches it.
        this.activity.startActivity(new Intent(FirstActivity.currentActivity, ViewAlbumActivity.class));
    }
}
