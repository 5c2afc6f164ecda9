/*
 * Shows a border cell's progress bar while its thumbnail loads: it becomes visible when loading
 * starts and is hidden again when loading completes or fails. Each visibility change swallows its
 * own exception, so an exception there does not propagate to the image loader.
 */
package app.sticker.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PhotoBorderImageProgressListener extends SimpleImageLoadingListener {
    final PhotoBorderGridFragment.PhotoBorderAdapter adapter;
    final PhotoBorderGridFragment.PhotoBorderAdapter.PhotoBorderHolder holder;

    PhotoBorderImageProgressListener(PhotoBorderGridFragment.PhotoBorderAdapter adapter, PhotoBorderGridFragment.PhotoBorderAdapter.PhotoBorderHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Hiding on failure too keeps the bar from staying over the no-image placeholder.
     */
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        try {
            holder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    public void onLoadingStarted(String imageUri, View view) {
        try {
            holder.progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        try {
            holder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
