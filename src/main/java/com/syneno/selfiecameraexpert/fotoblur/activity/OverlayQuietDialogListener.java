package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

/**
 * An overlay dialog callback in which every button does nothing.
 */
class OverlayQuietDialogListener implements NetworkCallbacks.DownloadCallback {
    final ImageEditingOverlayCallback owner;

    OverlayQuietDialogListener(ImageEditingOverlayCallback owner) {
        this.owner = owner;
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
