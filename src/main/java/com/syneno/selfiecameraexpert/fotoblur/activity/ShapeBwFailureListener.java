/*
 * Button callbacks for the error dialog shown after the ShapeBw shapes call fails. All three are
 * empty. The stored ShapeBwCallback is not read.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class ShapeBwFailureListener implements NetworkCallbacks.DownloadCallback {
    final ShapeBwCallback shapeBwCallback;

    ShapeBwFailureListener(ShapeBwCallback shapeBwCallback) {
        this.shapeBwCallback = shapeBwCallback;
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
