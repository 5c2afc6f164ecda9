/*
 * Mirrors an overlay image load in its holder's progress bar: the bar is visible on start and gone
 * on failure or completion. Cancellation is left to the inherited empty callback. Any exception
 * raised while touching the view is swallowed, so it never reaches the image loader.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class OverlayLoadListener extends SimpleImageLoadingListener {
    final OverlayAdapter adapter;
    final OverlayAdapter.OverlayHolder holder;

    OverlayLoadListener(OverlayAdapter adapter, OverlayAdapter.OverlayHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        try {
            // This reads the field directly; the completion callback goes through getProgressBar,
            // which returns the same field.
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
            holder.getProgressBar().setVisibility(View.GONE);
        } catch (Exception ignored) {

        }
    }
}
