package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.widget.SeekBar;

/**
 * Sets the blur of the photo when the drag ends and redraws it with its borders and background.
 */
class ShapeBlurSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ImageEditingActivity activity;

    ShapeBlurSeekListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Static, so the radius is shared by every editor instance and stays until set again.
        ImageEditingActivity.blurRadius = seekBar.getProgress();
        activity.onEffectFinished();
    }
}
