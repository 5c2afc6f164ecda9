package app.sticker.ui;

import android.graphics.Bitmap;
import android.view.View;

import d.f.a.b.a.b_2;
import d.f.a.b.f.c_2;

/**
 * Shows the grid cell's spinner while a thumbnail loads and hides it on success or failure.
 */
class ImageLoadHideProgressListener extends c_2 {
    final StickerGridFragment5.StickerAdapter adapter;
    final StickerGridFragment5.StickerAdapter.StickerViewHolder holder;

    ImageLoadHideProgressListener(StickerGridFragment5.StickerAdapter stickerAdapter, StickerGridFragment5.StickerAdapter.StickerViewHolder holder) {
        super();
        this.adapter = stickerAdapter;
        this.holder = holder;
    }


    @Override
    public void a(String imageUri, View view) {
        // Exceptions are swallowed so a cell without a spinner cannot break loading.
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
           holder.progressBar.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }
}
