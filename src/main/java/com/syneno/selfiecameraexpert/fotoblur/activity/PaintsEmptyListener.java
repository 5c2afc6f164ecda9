/*
 * Holds ImageEditingActivity for a NetworkCallbacks download dialog; each of its three button
 * callbacks returns without doing anything.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class PaintsEmptyListener implements NetworkCallbacks.DownloadCallback {
    final ImageEditingActivity activity;
    
    PaintsEmptyListener(ImageEditingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {}
    
    @Override
    public void onNeutral() {}
}
