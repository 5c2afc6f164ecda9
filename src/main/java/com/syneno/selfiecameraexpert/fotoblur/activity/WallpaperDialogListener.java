/*
 * Three-choice callback where only the positive choice acts, handing the edit to the activity's
 * saveAsWallpaper; the negative and neutral choices do nothing.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class WallpaperDialogListener implements NetworkCallbacks.DownloadCallback {
    final ImageEditingActivity activity;
    
    WallpaperDialogListener(ImageEditingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onNegative() {}
    
    @Override
    public void onPositive() {
        activity.saveAsWallpaper();
    }
    
    @Override
    public void onNeutral() {}
}
