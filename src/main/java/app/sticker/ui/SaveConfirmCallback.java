package app.sticker.ui;

import app.sticker.ui.BgBorderGridFragment.StickerGridAdapter;
import app.sticker.ui.BgBorderGridFragment.StickerGridAdapter.StickerViewHolder;
import app.sticker.util.NetworkCallbacks;

/**
 * Handles the save confirmation. The position is read from the holder when a button is pressed,
 * not when the dialog is built.
 */
class SaveConfirmCallback implements NetworkCallbacks.DownloadCallback {
    final StickerGridAdapter adapter;

    final StickerViewHolder holder;

    SaveConfirmCallback(StickerGridAdapter adapter, StickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNegative() {
        // Negative saves without recording the item; positive records it in the database as well.
        this.adapter.saveSticker(this.holder.getAdapterPosition(), false);
    }

    @Override
    public void onPositive() {
        this.adapter.saveSticker(this.holder.getAdapterPosition(), true);
    }

    @Override
    public void onNeutral() {

    }
}
