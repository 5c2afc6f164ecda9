package app.sticker.ui;

import android.graphics.Bitmap;
import android.view.View;

import d.f.a.b.a.b_2;
import d.f.a.b.f.c_2;

/**
 * Shows the cell's spinner while its thumbnail loads and hides it on success or failure.
 */
class ThumbnailLoadListener extends c_2 {
    final StickerGridFragment3.StickerAdapter adapter;
    final StickerGridFragment3.StickerAdapter.FrameViewHolder holder;

    ThumbnailLoadListener(StickerGridFragment3.StickerAdapter adapter, StickerGridFragment3.StickerAdapter.FrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(String str, View view) {
        // UI calls are wrapped in try, so a holder whose view is gone cannot crash the image
        // callback.
        try {
            this.holder.loadingBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void a(String str, View view, b_2 failReason) {
        try {
            this.holder.loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void a(String str, View view, Bitmap bitmap) {
        try {
            this.holder.loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
