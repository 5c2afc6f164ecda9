/*
 * Handles the buttons of the error dialog shown when a font response cannot be read or stored;
 * every handler returns without acting.
 */
package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

class FontParseErrorCallback implements NetworkCallbacks.DownloadCallback {
    final FontResponseCallback owner;
    FontParseErrorCallback(FontResponseCallback owner) {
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
