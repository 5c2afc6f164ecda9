/*
 * Turns the save dialog's answer into a save of the tapped overlay. Positive calls saveOverlay
 * with keepOriginal true, which also records the overlay through OverlaysDao; negative saves
 * without recording; neutral does nothing.
 */
package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

class OverlaySaveChoiceListener implements NetworkCallbacks.DownloadCallback {
    final OverlayGridFragment.OverlayAdapter adapter;
    final OverlayGridFragment.OverlayAdapter.OverlayViewHolder holder;

    OverlaySaveChoiceListener(OverlayGridFragment.OverlayAdapter adapter,
                       OverlayGridFragment.OverlayAdapter.OverlayViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNegative() {
        // getAdapterPosition() gives the holder's position, which saveOverlay uses as the list index.
        adapter.saveOverlay(holder.getAdapterPosition(), false);
    }

    @Override
    public void onPositive() {
        adapter.saveOverlay(holder.getAdapterPosition(), true);
    }

    @Override
    public void onNeutral() {

    }

}
