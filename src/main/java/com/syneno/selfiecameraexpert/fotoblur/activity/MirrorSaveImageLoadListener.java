/*
 * Puts a loaded image into the icon of a MirrorSaveActivity ad row when Universal Image Loader
 * finishes. The image goes into holder.iconView rather than into the view passed to the callback.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MirrorSaveImageLoadListener extends SimpleImageLoadingListener {
    final MirrorSaveActivity.MirrorSaveAdapter adapter;
    final MirrorSaveActivity.MirrorSaveAdapter.MirrorSaveAdViewHolder holder;

    MirrorSaveImageLoadListener(MirrorSaveActivity.MirrorSaveAdapter adapter, MirrorSaveActivity.MirrorSaveAdapter.MirrorSaveAdViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
        // A null bitmap leaves the icon as it was, and any error while setting it is ignored.
        if (bitmap != null) {
            try {
                holder.iconView.setImageDrawable(new BitmapDrawable(holder.iconView.getResources(), bitmap));
            } catch (Exception ignored) {
            }
        }
    }
}
