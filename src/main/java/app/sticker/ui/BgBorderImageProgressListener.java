/*
 * Shows a grid cell's progress bar while its thumbnail loads and hides it once the load completes
 * or fails. The holder is the one captured when the cell was bound, and the bar it toggles belongs
 * to that holder. Exceptions from the visibility calls are caught, so a load callback cannot crash
 * the grid.
 */
package app.sticker.ui;

import android.graphics.Bitmap;
import android.view.View;

import app.sticker.ui.BgBorderGridFragment.BgBorderAdapter;
import app.sticker.ui.BgBorderGridFragment.BgBorderAdapter.BgBorderViewHolder;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BgBorderImageProgressListener extends SimpleImageLoadingListener {
    final BgBorderAdapter adapter;

    final BgBorderViewHolder holder;

    BgBorderImageProgressListener(BgBorderAdapter adapter, BgBorderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        try {
            this.holder.progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        try {
            this.holder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        try {
            // The bar is hidden whatever the bitmap is, including null.
            this.holder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
