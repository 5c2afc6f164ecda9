package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

/**
 * Only the positive choice moves on; the other choices leave the activity unchanged.
 */
class ImageEditingNextDialogListener implements NetworkCallbacks.DownloadCallback {
    final ImageEditingActivity activity;
    
    ImageEditingNextDialogListener(ImageEditingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {
        activity.proceedToNext();
    }
    
    @Override
    public void onNeutral() {}
}
