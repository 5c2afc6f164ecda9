package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

/**
 * The first choice saves without keeping a record, the second keeps the original in the overlay
 * table.
 */
class SaveChoiceCallback implements NetworkCallbacks.DownloadCallback {
    final OverlayGridFragment.StickerAdapter adapter;
    final OverlayGridFragment.StickerAdapter.StickerViewHolder holder;

    SaveChoiceCallback(OverlayGridFragment.StickerAdapter adapter,
                       OverlayGridFragment.StickerAdapter.StickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNegative() {
        // getAdapterPosition() gives the holder's position, which saveSticker uses as the list index.
        adapter.saveSticker(holder.getAdapterPosition(), false);
    }

    @Override
    public void onPositive() {
        adapter.saveSticker(holder.getAdapterPosition(), true);
    }

    @Override
    public void onNeutral() {

    }

}
