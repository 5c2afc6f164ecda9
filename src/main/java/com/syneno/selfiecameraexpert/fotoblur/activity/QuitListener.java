package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

/**
 * Resets the save screen and closes it once the user confirms the quit dialog.
 */
class QuitListener implements NetworkCallbacks.DownloadCallback {
    /**
     * Only the positive button acts; the other buttons leave the screen open.
     */
    final PhotoSaveActivity activity;

    QuitListener(PhotoSaveActivity photoSaveActivity) {
        this.activity = photoSaveActivity;
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
        // Requests collection before reset so large bitmaps from the session can be freed before
        // the screen closes.
        System.gc();
        // System.gc above is only a hint; the reset and finish do not depend on memory actually
        // being freed.
        activity.resetSelection();
        // Called last, so the reset has completed before the activity starts closing.
        activity.finish();
    }

    @Override
    public void onNeutral() {
    }
}
