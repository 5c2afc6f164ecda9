/*
 * Turns the save-confirmation answer into a border download: positive downloads and records the
 * border, negative downloads without recording it, neutral does nothing. The position is read from
 * the holder when the button is pressed.
 */
package app.sticker.ui;

import app.sticker.ui.BgBorderGridFragment.BgBorderAdapter;
import app.sticker.ui.BgBorderGridFragment.BgBorderAdapter.BgBorderViewHolder;
import app.sticker.util.NetworkCallbacks;

class BgBorderSaveChoiceListener implements NetworkCallbacks.DownloadCallback {
    final BgBorderAdapter adapter;

    final BgBorderViewHolder holder;

    BgBorderSaveChoiceListener(BgBorderAdapter adapter, BgBorderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNegative() {
        this.adapter.saveBorder(this.holder.getAdapterPosition(), false);
    }

    @Override
    public void onPositive() {
        this.adapter.saveBorder(this.holder.getAdapterPosition(), true);
    }

    @Override
    public void onNeutral() {

    }
}
