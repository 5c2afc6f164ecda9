package app.sticker.ui;

import android.graphics.Bitmap;
import android.view.View;

import app.sticker.ui.StickerGridFragment4.StickerGridAdapter;
import app.sticker.ui.StickerGridFragment4.StickerGridAdapter.StickerViewHolder;

import d.f.a.b.a.b_2;
import d.f.a.b.f.c_2;

/**
 * Shows the cell's progress bar while a thumbnail loads and hides it on failure or success.
 */
class StickerImageProgressListener extends c_2 {
    final StickerGridAdapter adapter;

    final StickerViewHolder holder;

    StickerImageProgressListener(StickerGridAdapter adapter, StickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(String str, View view) {
        // Errors are ignored, so a cell without a progress bar still loads its image.
        try {
            this.holder.progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void a(String str, View view, b_2 fail) {
        try {
            this.holder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void a(String str, View view, Bitmap bitmap) {
        try {
            this.holder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
