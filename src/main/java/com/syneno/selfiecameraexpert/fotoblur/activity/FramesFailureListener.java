/*
 * Button callbacks for the error dialog shown after the frames call fails outright. All three
 * methods are empty, so no button starts a retry. The FramesCallback reference is stored but not
 * read.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class FramesFailureListener implements NetworkCallbacks.DownloadCallback {
    final FramesCallback framesCallback;

    FramesFailureListener(FramesCallback framesCallback) {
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
