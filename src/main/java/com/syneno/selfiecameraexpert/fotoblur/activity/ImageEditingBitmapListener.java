package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.Bitmap;
import android.view.View;

import d.f.a.b.f.c_2;

/**
 * Keeps the last delivered bitmap on the activity.
 */
class ImageEditingBitmapListener extends c_2 {
    final ImageEditingActivity activity;
    
    ImageEditingBitmapListener(ImageEditingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        try {
            // A later delivery replaces the earlier bitmap; nothing is copied.
            activity.loadedBitmap = loadedImage;
        } catch (Exception ignored) {}
    }
}
