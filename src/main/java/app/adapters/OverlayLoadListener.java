package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import d.f.a.b.a.b_2;
import d.f.a.b.f.c_2;

/**
 * Shows the row's progress bar while an overlay image loads and hides it on failure or completion.
 * Any exception from the view is ignored.
 */
class OverlayLoadListener extends c_2 {
    final OverlayAdapter adapter;
    final OverlayAdapter.OverlayHolder holder;

    OverlayLoadListener(OverlayAdapter adapter, OverlayAdapter.OverlayHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(String imageUri, View view) {
        try {
            holder.progressBar.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        try {
            holder.progressBar.setVisibility(View.GONE);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        try {
            holder.getProgressBar().setVisibility(View.GONE);
        } catch (Exception ignored) {

        }
    }
}
