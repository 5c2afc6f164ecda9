package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

/**
 * Maps the confirm dialog choices to saveBorder; the flag says whether the border is also stored in
 * the database.
 */
class PhotoBorderSaveChoiceListener implements NetworkCallbacks.DownloadCallback {
    final PhotoBorderGridFragment.PhotoBorderAdapter adapter;
    final PhotoBorderGridFragment.PhotoBorderAdapter.PhotoBorderHolder holder;

    PhotoBorderSaveChoiceListener(PhotoBorderGridFragment.PhotoBorderAdapter adapter, PhotoBorderGridFragment.PhotoBorderAdapter.PhotoBorderHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onNegative() {
        // Reads the holder's position when the choice is made, not when the row was bound.
        adapter.saveBorder(holder.getAdapterPosition(), false);
    }

    /**
     * Both choices download the full image and notify the listener on success; only this one
     * writes the database record.
     */
    public void onPositive() {
        adapter.saveBorder(holder.getAdapterPosition(), true);
    }

    /**
     * Neutral starts no download and shows no progress dialog.
     */
    public void onNeutral() {
    }
}
