package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

/**
 * Both buttons save paints for the holder's current adapter position, passing true on confirm
 * and false on cancel. Dismissing without choosing saves nothing.
 */
class PaintSaveChoiceListener implements NetworkCallbacks.DownloadCallback {
    final PaintGridFragment.PaintAdapter owner;
    final PaintGridFragment.PaintAdapter.PaintHolder item;

    PaintSaveChoiceListener(PaintGridFragment.PaintAdapter owner,
                          PaintGridFragment.PaintAdapter.PaintHolder item) {
        this.owner = owner;
        this.item = item;
    }

    /**
     * Both choices run the full load and notify the listener; only this one writes the database
     * record.
     */
    @Override
    public void onPositive() {
        owner.savePaint(item.getAdapterPosition(), true);
    }

    @Override
    public void onNegative() {
        owner.savePaint(item.getAdapterPosition(), false);
    }

    /**
     * Neutral starts no load and shows no progress dialog.
     */
    @Override
    public void onNeutral() {

    }
}
