/*
 * Button handler for the sticker parse-error dialog; it holds the originating callback, but its
 * three buttons take no action here.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class StickersErrorDialogListener implements NetworkCallbacks.DownloadCallback {
    final StickersCallback callback;
    
    StickersErrorDialogListener(StickersCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {}
    
    @Override
    public void onNeutral() {}
}
