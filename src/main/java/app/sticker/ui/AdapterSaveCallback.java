package app.sticker.ui;

import app.utils.NetworkCallbacks;

/**
 * First choice saves the shape without keeping a record, second keeps it.
 */
class AdapterSaveCallback implements NetworkCallbacks.DownloadCallback {
    final ShapeGridFragment.ShapeAdapter adapter;
    final ShapeGridFragment.ShapeAdapter.ShapeViewHolder holder;

    AdapterSaveCallback(ShapeGridFragment.ShapeAdapter adapter,
                        ShapeGridFragment.ShapeAdapter.ShapeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSelectFirst() {
        adapter.saveShape(holder.f(), false);
    }

    @Override
    public void onSelectSecond() {
        adapter.saveShape(holder.f(), true);
    }

    @Override
    public void onDismissed() {

    }

}
