/*
 * Button handler for the background borders request-failure dialog; it holds the callback, yet
 * none of its three buttons sends another request here.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class BgBordersRetryDialogListener implements NetworkCallbacks.DownloadCallback {
    final BgBordersCallback callback;
    
    BgBordersRetryDialogListener(BgBordersCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {}
    
    @Override
    public void onNeutral() {}
}
