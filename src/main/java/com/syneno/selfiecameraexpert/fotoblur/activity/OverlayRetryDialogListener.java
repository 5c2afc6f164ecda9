/*
 * Implements the three button callbacks of the error dialog raised by OverlaysCallback.onFailure;
 * each returns without using the stored owner.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class OverlayRetryDialogListener implements NetworkCallbacks.DownloadCallback {
    final OverlaysCallback owner;

    OverlayRetryDialogListener(OverlaysCallback owner) {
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
