/*
 * Calls ImageEditingActivity.showFrameFragment when the AdMob interstitial closes.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

class FrameAdListener extends AdListener {
    final ImageEditingActivity activity;

    FrameAdListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.showFrameFragment();
    }

    /**
     * A failed load leads to the same call, so the frames still open when no ad could be shown.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.showFrameFragment();
    }
}
