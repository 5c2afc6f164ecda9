/*
 * Image-loader callback for one ad row: when a load finishes with a bitmap, that bitmap is wrapped
 * with the current activity's resources and shown in the row holder's icon.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class TopAdImageLoadingListener extends SimpleImageLoadingListener {
    final FirstActivity.TopAdsAdapter adapter;
    final FirstActivity.TopAdsAdapter.TopAdsViewHolder holder;

    TopAdImageLoadingListener(FirstActivity.TopAdsAdapter adapter, FirstActivity.TopAdsAdapter.TopAdsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
        // A failed or empty load leaves the icon as it was.
        if (bitmap != null) {
            try {
                // Any exception while setting the drawable is swallowed, so the icon keeps its
                // previous image.
                holder.icon.setImageDrawable(new BitmapDrawable(FirstActivity.currentActivity.getResources(), bitmap));
            } catch (Exception ignored) {
            }
        }
    }
}
