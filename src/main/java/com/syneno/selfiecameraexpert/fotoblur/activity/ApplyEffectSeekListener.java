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
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // The bar serves the panel that set it up last; resetFlags leaves at most one of these set.
        if (this.activity.overlaySelected) {
            this.activity.overlayAlpha = progress;
            this.activity.setViewAlpha(this.activity.overlayImageView, progress);
        } else if (this.activity.bgSelected) {
            this.activity.frameImageView.setAlpha(progress / 255.0f);
        } else if (this.activity.borderSelected) {
            if (this.activity.photoBorderActive) {
                this.activity.photoBorderAlpha = progress;
            } else {
                this.activity.bgBorderAlpha = progress;
            }
            // Redraws the photo and the background with the border at its new opacity.
            this.activity.onEffectFinished();
        } else if (ImageEditingActivity.blurToolActive) {
            // The blur tool: the backdrop is the photo pixelated in blocks of this size.
            this.activity.blurAmount = progress;
            Bitmap backdrop;
            try {
                backdrop = BitmapUtils.pixelate(BitmapCache.scaledBitmap, progress);
            } catch (Exception e) {
                e.printStackTrace();
                backdrop = BitmapCache.originalBitmap;
            }
            this.activity.frameImageView.setImageBitmap(backdrop);
        }
    }
}
