package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import app.utils.BitmapCache;
import app.sticker.util.BitmapUtils;

/**
 * Effects are applied only when the user releases the bar, not on every progress step, because the
 * bitmap work is heavy.
 */
class ApplyEffectSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ImageEditingActivity activity;

    ApplyEffectSeekListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The loading view is shown first and hidden at the end of each branch. If no mode
        // matches, it stays visible.
        this.activity.loadingView.setVisibility(0);
        Bitmap b;
        // The mode flags are checked in order, and only the first one set is applied: alpha, then
        // blur, then invert, then feather.
        if (this.activity.alphaMode && seekBar != null) {
            this.activity.previewView.setAlpha(((float) seekBar.getProgress()) / 255.0f);
            this.activity.loadingView.setVisibility(8);
        } else if (ImageEditingActivity.blurMode && seekBar != null) {
            this.activity.blurProgress = seekBar.getProgress();
            try {
                b = BitmapUtils.applyEffect(BitmapCache.originalBitmap, this.activity.blurProgress);
                this.activity.previewView.setImageBitmap(b);
            } catch (Exception e) {
                e.printStackTrace();
                // If the blur fails, the preview falls back to the cached fallback bitmap instead
                // of staying stale.
                this.activity.previewView.setImageBitmap(BitmapCache.fallbackBitmap);
            }
            this.activity.loadingView.setVisibility(8);
        } else if (this.activity.invertMode && seekBar != null) {
            this.activity.invertProgress = seekBar.getProgress();
            this.activity.invertView.setImageBitmap(this.activity.invertBitmap);
            this.activity.applyEffectToView(this.activity.invertView, this.activity.invertProgress);
            this.activity.loadingView.setVisibility(8);
        } else if (this.activity.featherMode && seekBar != null) {
            Bitmap blurBitmap;
            if (this.activity.featherBlur) {
                this.activity.featherBlurProgress = seekBar.getProgress();
                // The feather blur uses the activity-wide blurLevel, not this seek value. The
                // progress only weights the mask blend.
                b = BitmapUtils.blurBitmap(BitmapCache.originalBitmap, ImageEditingActivity.blurLevel);
                if (ImageEditingActivity.invertEnabled) {
                    blurBitmap = BitmapUtils.scaleBitmap(b, ImageEditingActivity.invertLevel);
                } else {
                    blurBitmap = b;
                }
                this.activity.featherView.setImageBitmap(this.activity.applyEffectToBitmap(blurBitmap, this.activity.featherMask, this.activity.featherBlurProgress));
                this.activity.applyEffectToView(this.activity.featherView, this.activity.featherProgress);
            } else if (this.activity.featherInvert) {
                this.activity.featherInvertProgress = seekBar.getProgress();
                blurBitmap = this.activity.featherInvertBitmap;
                // If the feather invert bitmap is absent, the preview is left unchanged.
                if (blurBitmap != null) {
                    this.activity.previewView.setImageBitmap(this.activity.applyEffectToBitmap(blurBitmap, this.activity.featherInvertMask, this.activity.featherInvertProgress));
                }
            }
            this.activity.loadingView.setVisibility(8);
        }
    }
}
