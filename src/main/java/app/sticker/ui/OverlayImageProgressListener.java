/*
 * Shows a grid cell's progress bar when its thumbnail starts loading and hides it when loading
 * completes or fails. A cancelled load falls back to the base class's empty handler, which leaves
 * the bar as it is.
 */
package app.sticker.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class OverlayImageProgressListener extends SimpleImageLoadingListener {
    final OverlayGridFragment.OverlayAdapter adapter;
    final OverlayGridFragment.OverlayAdapter.OverlayViewHolder holder;

    OverlayImageProgressListener(OverlayGridFragment.OverlayAdapter adapter, OverlayGridFragment.OverlayAdapter.OverlayViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Exceptions from touching the view are swallowed, so a callback that arrives late cannot
        // throw out of the image loader.
        try {
           holder.progressBar.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        try {
            holder.progressBar.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
           holder.progressBar.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }
}
