/*
 * Handles the editor's exit confirmation: the positive button requests garbage collection, has the
 * activity release its resources, then finishes it. The negative and neutral buttons do nothing.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class ImageEditingExitDialogListener implements NetworkCallbacks.DownloadCallback {
    final ImageEditingActivity activity;
    
    ImageEditingExitDialogListener(ImageEditingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {
        System.gc();
        activity.releaseResources();
        activity.finish();
    }
    
    @Override
    public void onNeutral() {}
}
