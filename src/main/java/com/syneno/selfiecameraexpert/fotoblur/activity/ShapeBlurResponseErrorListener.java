/*
 * Implements the button callbacks of a NetworkCallbacks dialog raised for ShapeBlurFetchCallback;
 * all three return at once and the stored callback is never read.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class ShapeBlurResponseErrorListener implements NetworkCallbacks.DownloadCallback {
    final ShapeBlurFetchCallback shapeBlurFetchCallback;

    ShapeBlurResponseErrorListener(ShapeBlurFetchCallback shapeBlurFetchCallback) {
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
