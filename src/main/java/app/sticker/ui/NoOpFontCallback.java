package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

/**
 * Dialog callback that ignores every button.
 */
final class NoOpFontCallback implements NetworkCallbacks.DownloadCallback {
    NoOpFontCallback() {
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
