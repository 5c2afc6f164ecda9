package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

/**
 * Used with the photo borders error dialog after a failed read; every button choice leaves the
 * state unchanged.
 */
class PhotoBordersErrorDialogListener implements NetworkCallbacks.DownloadCallback {
    final PhotoBordersCallback callback;
    
    PhotoBordersErrorDialogListener(PhotoBordersCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {}
    
    @Override
    public void onNeutral() {}
}
