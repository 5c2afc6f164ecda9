/*
 * Implements DownloadCallback with all three methods empty, so none of the answers does anything.
 */
package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

final class FontDownloadCallback implements NetworkCallbacks.DownloadCallback {
    FontDownloadCallback() {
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
