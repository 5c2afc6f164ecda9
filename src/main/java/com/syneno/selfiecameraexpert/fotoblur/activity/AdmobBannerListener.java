package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

/**
 * A failed AdMob banner on the home screen falls back to the StartApp banner, the last step of
 * the chain.
 */
class AdmobBannerListener extends AdListener {
    final FirstActivity activity;

    AdmobBannerListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.showNativeAd(false, false);
    }
}
