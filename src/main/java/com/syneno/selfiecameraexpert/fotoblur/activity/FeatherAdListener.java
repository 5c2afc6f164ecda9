/*
 * Calls the feather activity's proceedAfterAd when the interstitial closes or fails to load, so a
 * load failure continues the flow just like a dismissal.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

class FeatherAdListener extends AdListener {
    final FeatherActivity activity;
    
    FeatherAdListener(FeatherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdClosed() {
        activity.proceedAfterAd();
    }
    
    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.proceedAfterAd();
    }
}
