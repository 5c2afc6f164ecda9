/*
 * Button callbacks for the error dialog shown when the ShapeBw shapes reply can't be read or
 * parsed. Each button does nothing. The stored ShapeBwCallback is not read.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class ShapeBwResponseErrorListener implements NetworkCallbacks.DownloadCallback {
    final ShapeBwCallback shapeBwCallback;

    ShapeBwResponseErrorListener(ShapeBwCallback shapeBwCallback) {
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
