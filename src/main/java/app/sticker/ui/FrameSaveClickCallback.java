package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

/**
 * Maps the confirm dialog choices to saveFrame; the flag says whether the frame is also stored in
 * the database.
 */
class FrameSaveClickCallback implements NetworkCallbacks.DownloadCallback {
    final PhotoBorderGridFragment.FrameAdapter adapter;
    final PhotoBorderGridFragment.FrameAdapter.FrameHolder holder;

    FrameSaveClickCallback(PhotoBorderGridFragment.FrameAdapter frameAdapter, PhotoBorderGridFragment.FrameAdapter.FrameHolder frameHolder) {
        adapter = frameAdapter;
        holder = frameHolder;
    }

    public void onNegative() {
        // Reads the holder's position when the choice is made, not when the row was bound.
        adapter.saveFrame(holder.getAdapterPosition(), false);
    }

    public void onPositive() {
        adapter.saveFrame(holder.getAdapterPosition(), true);
    }

    public void onNeutral() {
    }
}
