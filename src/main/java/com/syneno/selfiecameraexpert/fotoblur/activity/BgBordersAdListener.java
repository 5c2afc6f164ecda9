package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Opens the downloaded background borders after the interstitial, both on close and on a load
 * failure.
 */
class BgBordersAdListener extends AdListener {
    final ImageEditingActivity activity;

    BgBordersAdListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.showBgBorderFragment();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A load failure leads to the same fragment as closing, so a missing interstitial never
        // blocks the borders.
        activity.showBgBorderFragment();
    }
}
