/*
 * Supplies CGENativeLibrary with images decoded from the app's bundled assets, using
 * ImageEditingActivity only for its AssetManager. The native side calls loadImage with an asset
 * path to get a Bitmap, then hands that same bitmap back through loadImageOK when it is done with
 * it.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

class AssetImageLoader implements CGENativeLibrary.LoadImageCallback {
    final ImageEditingActivity activity;

    AssetImageLoader(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap loadImage(String file, Object extra) {
        Log.i("libCGE_java", "Loading file: " + file);
        AssetManager assets = this.activity.getAssets();
        InputStream stream = null;
        try {
            stream = assets.open(file);
        } catch (IOException e) {
            // An asset that can't be opened yields null, not an exception, and the stream is never
            // touched.
            return null;
        }
        // decodeStream returns null for data it can't decode, and that null is returned as is.
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        return bitmap;
    }

    @Override
    public void loadImageOK(Bitmap bmp, Object extra) {
        Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
        // Recycling frees the pixels, so no other code may keep or draw this bitmap afterwards.
        bmp.recycle();
    }
}
