/*
 * Opens the feather screen when the interstitial closes or fails to load, so the user moves on
 * whether or not the ad was seen.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.google.android.gms.ads.AdListener;

class CutPasteAdListener extends AdListener {
    final CutPasteActivity activity;
    
    CutPasteAdListener(CutPasteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdClosed() {
        activity.openFeatherActivity();
    }
    
    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.openFeatherActivity();
    }
}
