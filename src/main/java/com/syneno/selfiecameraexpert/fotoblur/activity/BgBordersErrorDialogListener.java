/*
 * Button handler for the background borders parse-error dialog; it holds the originating callback,
 * but its three buttons take no action here.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class BgBordersErrorDialogListener implements NetworkCallbacks.DownloadCallback {
    final BgBordersCallback callback;
    
    BgBordersErrorDialogListener(BgBordersCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {}
    
    @Override
    public void onNeutral() {}
}
