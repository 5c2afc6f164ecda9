/*
 * Mirrors an image load in its holder's progress bar: the bar is shown when the load starts and
 * hidden when the load fails or completes. Cancellation falls to the inherited empty callback,
 * which leaves the bar as it is. Every update is wrapped in a try, so an exception from the view
 * is swallowed and never reaches the image loader.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class FrameLoadListener extends SimpleImageLoadingListener {

    final FrameAdapter adapter;
    final FrameAdapter.FrameHolder holder;

    FrameLoadListener(FrameAdapter adapter, FrameAdapter.FrameHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        try {
            holder.getProgressBar().setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        try {
            holder.getProgressBar().setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            holder.getProgressBar().setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }
}
