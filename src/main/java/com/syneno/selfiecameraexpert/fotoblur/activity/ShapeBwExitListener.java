/*
 * Handles the exit dialog for ShapeBwActivity. Only the positive button does anything; neutral and
 * negative leave the activity open.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

/**
 * The positive button requests garbage collection and then finishes ShapeBwActivity.
 */
class ShapeBwExitListener implements NetworkCallbacks.DownloadCallback {
    final ShapeBwActivity activity;

    ShapeBwExitListener(ShapeBwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        // System.gc only requests a collection, which the runtime may skip; finish runs
        // regardless.
        System.gc();
        this.activity.finish();
    }

    @Override
    public void onNeutral() {
    }

    @Override
    public void onNegative() {
    }
}
