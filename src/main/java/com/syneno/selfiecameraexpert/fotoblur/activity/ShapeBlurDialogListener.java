/*
 * Dialog button callbacks tied to ShapeBlurActivity. All three methods are empty, so pressing any
 * button runs no code here.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class ShapeBlurDialogListener implements NetworkCallbacks.DownloadCallback {
    final ShapeBlurActivity activity;

    ShapeBlurDialogListener(ShapeBlurActivity activity) {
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
