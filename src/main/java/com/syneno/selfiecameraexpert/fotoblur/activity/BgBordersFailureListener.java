/*
 * Implements the three button callbacks of a NetworkCallbacks download dialog for
 * ImageEditingActivity; onNegative, onPositive and onNeutral each return without acting.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class BgBordersFailureListener implements NetworkCallbacks.DownloadCallback {
    final ImageEditingActivity activity;
    
    BgBordersFailureListener(ImageEditingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {}
    
    @Override
    public void onNeutral() {}
}
