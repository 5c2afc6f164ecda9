/*
 * Implements the three button callbacks of the error dialog raised by OverlaysCallback.onResponse;
 * each returns without using the stored owner.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class OverlayErrorDialogListener implements NetworkCallbacks.DownloadCallback {
    final OverlaysCallback owner;

    OverlayErrorDialogListener(OverlaysCallback owner) {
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
