package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import d.c.a.g.a.f_2;
import d.c.a.g.b.b_2;

/**
 * Glide target for pager pages; shows the decoded bitmap directly in the page's AlbumImageView.
 */
class ImagePagerBitmapTarget extends f_2<Bitmap> {
    final ImageViewActivity.ImagePagerAdapter adapter;
    final ImageView imageView;

    ImagePagerBitmapTarget(ImageViewActivity.ImagePagerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void a(Bitmap resource, b_2<? super Bitmap> glideAnimation) {
        imageView.setImageBitmap(resource);
    }
}
