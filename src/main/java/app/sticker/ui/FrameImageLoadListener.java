package app.sticker.ui;

import android.graphics.Bitmap;
import android.view.View;

import d.f.a.b.a.b_2;
import d.f.a.b.f.c_2;

/**
 * Toggles the row spinner around a thumbnail load. Each call is wrapped in its own try so a
 * missing view cannot break loading.
 */
class FrameImageLoadListener extends c_2 {
    final FrameGridFragment.FrameAdapter adapter;
    final FrameGridFragment.FrameAdapter.FrameHolder holder;

    FrameImageLoadListener(FrameGridFragment.FrameAdapter frameAdapter, FrameGridFragment.FrameAdapter.FrameHolder frameHolder) {
        adapter = frameAdapter;
        holder = frameHolder;
    }

    /**
     * A failed load hides the spinner; the placeholder from the image options stays visible.
     */
    public void a(String str, View view, b_2 object) {
        try {
            holder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    public void a(String str, View view) {
        try {
            holder.progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void a(String str, View view, Bitmap bitmap) {
        try {
            holder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
