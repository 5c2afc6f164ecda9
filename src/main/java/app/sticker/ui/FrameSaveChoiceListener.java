/*
 * Turns the answer of a download dialog into a save: positive calls adapter.saveFrame with true,
 * negative with false, and neutral does nothing.
 */
package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

class FrameSaveChoiceListener implements NetworkCallbacks.DownloadCallback {
    final FrameGridFragment.FrameAdapter adapter;
    final FrameGridFragment.FrameAdapter.FrameViewHolder holder;

    FrameSaveChoiceListener(FrameGridFragment.FrameAdapter adapter, FrameGridFragment.FrameAdapter.FrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNegative() {
        // getAdapterPosition is read when the answer arrives, so it gives the holder's position at
        // that moment rather than when the dialog opened.
        this.adapter.saveFrame(this.holder.getAdapterPosition(), false);
    }

    @Override
    public void onPositive() {
        this.adapter.saveFrame(this.holder.getAdapterPosition(), true);
    }

    @Override
    public void onNeutral() {
    }
}
