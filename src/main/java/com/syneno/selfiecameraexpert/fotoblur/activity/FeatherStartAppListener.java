/*
 * StartApp counterpart of the feather ad listener: adHidden and adNotDisplayed both call
 * proceedAfterAd, and clicks or displays are ignored.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class FeatherStartAppListener implements AdDisplayListener {
    final FeatherActivity activity;
    
    FeatherStartAppListener(FeatherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void adClicked(Ad ad) {}
    
    @Override
    public void adDisplayed(Ad ad) {}
    
    @Override
    public void adHidden(Ad ad) {
        activity.proceedAfterAd();
    }
    
    @Override
    public void adNotDisplayed(Ad ad) {
        // Without this path, a StartApp ad that never shows would leave the screen waiting for
        // adHidden.
        activity.proceedAfterAd();
    }
}
