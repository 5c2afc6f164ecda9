package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

/**
 * The positive button requests garbage collection and closes the activity; the other buttons do
 * nothing.
 */
class ShapeBlurExitListener implements NetworkCallbacks.DownloadCallback {
    final ShapeBlurActivity activity;

    ShapeBlurExitListener(ShapeBlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        System.gc();
        this.activity.finish();
    }

    @Override
    public void onNeutral() {
    }

    @Override
    public void onNegative() {
    }
}
