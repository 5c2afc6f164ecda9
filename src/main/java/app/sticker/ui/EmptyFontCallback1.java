package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

/**
 * Dialog callback for the font parse failure path; every button does nothing.
 */
class EmptyFontCallback1 implements NetworkCallbacks.DownloadCallback {
    final FontResponseCallback owner;
    EmptyFontCallback1(FontResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {

    }

    @Override
    public void onNeutral() {

    }
}
