/*
 * Shows a frame thumbnail's loading bar while the image loader fetches its picture and hides it
 * once the load ends. Each callback wraps its visibility change in a try block, so any exception
 * from the holder's view is swallowed instead of reaching the loader.
 */
package app.sticker.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class FrameImageProgressListener extends SimpleImageLoadingListener {
    final FrameGridFragment.FrameAdapter adapter;
    final FrameGridFragment.FrameAdapter.FrameViewHolder holder;

    FrameImageProgressListener(FrameGridFragment.FrameAdapter adapter, FrameGridFragment.FrameAdapter.FrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Only the start of a load sets VISIBLE, and both end callbacks set GONE, so the bar hides
     * whether the load fails or succeeds.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        try {
            this.holder.loadingBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        try {
            this.holder.loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        try {
            this.holder.loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
