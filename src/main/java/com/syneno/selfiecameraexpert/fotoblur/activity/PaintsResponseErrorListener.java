/*
 * Button callbacks for the error dialog shown when the paints reply can't be read or parsed. Each
 * button does nothing. The PaintsCallback reference is stored but not read.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.util.NetworkCallbacks;

class PaintsResponseErrorListener implements NetworkCallbacks.DownloadCallback {
    final PaintsCallback paintsCallback;

    PaintsResponseErrorListener(PaintsCallback paintsCallback) {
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
