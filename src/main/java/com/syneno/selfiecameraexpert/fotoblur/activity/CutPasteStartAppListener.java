/*
 * Does the same hand-off for the StartApp ad: hiding the ad or failing to display it both call
 * openFeatherActivity, while clicks and displays are ignored.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class CutPasteStartAppListener implements AdDisplayListener {
    final CutPasteActivity activity;
    
    CutPasteStartAppListener(CutPasteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void adClicked(Ad ad) {}
    
    @Override
    public void adDisplayed(Ad ad) {}
    
    @Override
    public void adHidden(Ad ad) {
        activity.openFeatherActivity();
    }
    
    @Override
    public void adNotDisplayed(Ad ad) {
        // This covers an ad that never appears, so the flow does not wait for an adHidden that
        // will not come.
        activity.openFeatherActivity();
    }
}
