/*
 * Implements the three button callbacks of a dialog for ShapeBlurFetchCallback; onPositive,
 * onNeutral and onNegative each return without using the stored callback.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class ShapeBlurFailureListener implements NetworkCallbacks.DownloadCallback {
    final ShapeBlurFetchCallback shapeBlurFetchCallback;

    ShapeBlurFailureListener(ShapeBlurFetchCallback shapeBlurFetchCallback) {
        this.shapeBlurFetchCallback = shapeBlurFetchCallback;
    }

    @Override
    public void onPositive() {
    }

    @Override
    public void onNeutral() {
    }

    @Override
    public void onNegative() {
    }
}
