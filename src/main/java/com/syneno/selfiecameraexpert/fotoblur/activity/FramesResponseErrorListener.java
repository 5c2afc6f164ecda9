/*
 * Button callbacks for the error dialog shown when a frames reply can't be read or parsed. All
 * three buttons do nothing. The stored FramesCallback is kept but never read.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class FramesResponseErrorListener implements NetworkCallbacks.DownloadCallback {
    final FramesCallback framesCallback;

    FramesResponseErrorListener(FramesCallback framesCallback) {
        this.framesCallback = framesCallback;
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
