/*
 * Button callbacks for the error dialog shown after the paints call fails. Positive, neutral and
 * negative are all empty. The PaintsCallback field is kept but not used.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class PaintsFailureListener implements NetworkCallbacks.DownloadCallback {
    final PaintsCallback paintsCallback;

    PaintsFailureListener(PaintsCallback paintsCallback) {
        this.paintsCallback = paintsCallback;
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
