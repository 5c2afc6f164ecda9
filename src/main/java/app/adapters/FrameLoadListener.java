package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import d.f.a.b.a.b_2;
import d.f.a.b.f.c_2;

/**
 * Shows the row's progress bar while a frame image loads and hides it on failure or completion.
 * Any exception from the view is ignored.
 */
class FrameLoadListener extends c_2 {

    final FrameAdapter adapter;
    final FrameAdapter.FrameHolder holder;

    FrameLoadListener(FrameAdapter adapter, FrameAdapter.FrameHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(String imageUri, View view) {
        try {
            holder.getProgressBar().setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        try {
            holder.getProgressBar().setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        try {
            holder.getProgressBar().setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }
}
