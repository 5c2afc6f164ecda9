/*
 * Maps the shape save dialog's buttons onto ShapeAdapter.saveShape, reading the holder's adapter
 * position when a button is pressed. Positive passes true, negative passes false, and neutral
 * starts nothing.
 */
package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

class ShapeSaveChoiceListener implements NetworkCallbacks.DownloadCallback {
    final ShapeGridFragment.ShapeAdapter adapter;
    final ShapeGridFragment.ShapeAdapter.ShapeViewHolder holder;

    ShapeSaveChoiceListener(ShapeGridFragment.ShapeAdapter adapter,
                        ShapeGridFragment.ShapeAdapter.ShapeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNegative() {
        adapter.saveShape(holder.getAdapterPosition(), false);
    }

    @Override
    public void onPositive() {
        adapter.saveShape(holder.getAdapterPosition(), true);
    }

    @Override
    public void onNeutral() {

    }

}
