/*
 * Connects the confirm dialog to deletion: the positive button calls the menu listener's
 * deleteImage, which starts DeleteImageTask, and the negative and neutral buttons do nothing.
 */
package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

class DeleteConfirmListener implements NetworkCallbacks.DownloadCallback {
    final AlbumFragment.ImageAdapter.ItemMenuListener menuListener;

    DeleteConfirmListener(AlbumFragment.ImageAdapter.ItemMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onPositive() {
        menuListener.deleteImage();
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onNeutral() {

    }
}
