/*
 * A Glide target that puts a loaded bitmap into the ImageView of one pager page.
 * ImageViewActivity.ImagePagerAdapter uses it for the pages it loads as bitmaps rather than as
 * GIFs.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ImagePagerBitmapTarget extends SimpleTarget<Bitmap> {
    final ImageViewActivity.ImagePagerAdapter adapter;
    final ImageView imageView;

    ImagePagerBitmapTarget(ImageViewActivity.ImagePagerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
        imageView.setImageBitmap(resource);
    }
}
