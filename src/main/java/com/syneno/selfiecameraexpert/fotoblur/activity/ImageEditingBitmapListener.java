/*
 * Stores the image loader's finished bitmap as the editor's bgBitmap. Other loading events keep
 * the library's empty defaults, so a failed or cancelled load leaves bgBitmap unchanged.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageEditingBitmapListener extends SimpleImageLoadingListener {
    final ImageEditingActivity activity;
    
    ImageEditingBitmapListener(ImageEditingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            activity.bgBitmap = loadedImage;
        } catch (Exception ignored) {}
    }
}
