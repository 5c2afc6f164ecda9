/*
 * Button handler for the sticker request-failure dialog; it holds the callback, yet none of its
 * three buttons sends another request here.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class StickersRetryDialogListener implements NetworkCallbacks.DownloadCallback {
    final StickersCallback callback;
    
    StickersRetryDialogListener(StickersCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {}
    
    @Override
    public void onNeutral() {}
}
