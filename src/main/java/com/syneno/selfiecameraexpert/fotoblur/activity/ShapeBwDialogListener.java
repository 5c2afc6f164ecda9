/*
 * Dialog button callbacks tied to ShapeBwActivity. Every method is empty, so any button press runs
 * nothing here.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class ShapeBwDialogListener implements NetworkCallbacks.DownloadCallback {
    final ShapeBwActivity activity;

    ShapeBwDialogListener(ShapeBwActivity activity) {
        this.activity = activity;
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
