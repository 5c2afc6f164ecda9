/*
 * Button handler for the photo borders request-failure dialog; it holds the callback, yet none of
 * its three buttons sends another request here.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class PhotoBordersRetryDialogListener implements NetworkCallbacks.DownloadCallback {
    final PhotoBordersCallback callback;
    
    PhotoBordersRetryDialogListener(PhotoBordersCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {}
    
    @Override
    public void onNeutral() {}
}
