/*
 * Handles the buttons of the error dialog shown when the font request fails; all three handlers
 * return without acting.
 */
package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

class FontLoadErrorCallback implements NetworkCallbacks.DownloadCallback {
    final FontResponseCallback owner;

    FontLoadErrorCallback(FontResponseCallback owner) {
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
