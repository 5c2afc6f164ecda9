package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

/**
 * On a second AdMob banner failure, falls through to the StartApp banner.
 */
class PicsSelectAdListener2 extends AdListener {
    final PicsSelectActivity picsSelectActivity;

    PicsSelectAdListener2(PicsSelectActivity picsSelectActivity) {
        this.picsSelectActivity = picsSelectActivity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        picsSelectActivity.loadAd(false, false, true);
    }
}
