/*
 * Turns a confirm-dialog choice into a sticker save: the positive choice saves and records the
 * sticker, the negative one saves without a record, and the neutral one does nothing.
 */
package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

class StickerSaveChoiceListener implements NetworkCallbacks.DownloadCallback {
    final StickerGridFragment.StickerAdapter adapter;
    final StickerGridFragment.StickerAdapter.StickerViewHolder holder;

    StickerSaveChoiceListener(StickerGridFragment.StickerAdapter adapter, StickerGridFragment.StickerAdapter.StickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNegative() {
        // The position is read when the user chooses, so it follows any change to the list since
        // the cell was bound.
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
