package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

/**
 * Both buttons save stickers for the holder's current adapter position, passing true on confirm
 * and false on cancel. Dismissing without choosing saves nothing.
 */
class ConfirmActionListener implements NetworkCallbacks.DownloadCallback {
    final PaintGridFragment.StickerAdapter owner;
    final PaintGridFragment.StickerAdapter.StickerHolder item;

    ConfirmActionListener(PaintGridFragment.StickerAdapter owner,
                          PaintGridFragment.StickerAdapter.StickerHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onPositive() {
        owner.saveStickers(item.getAdapterPosition(), true);
    }

    @Override
    public void onNegative() {
        owner.saveStickers(item.getAdapterPosition(), false);
    }

    @Override
    public void onNeutral() {

    }
}
