/*
 * Sets the paint view's opacity from a seek bar, as progress divided by 255.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.widget.SeekBar;

class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ImageEditingActivity activity;

    AlphaSeekListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        progress = seekBar.getProgress();
        // Progress 0 is raised to 1, so the view never becomes fully transparent: 0 and 1 both
        // give about 0.004, 128 gives about 0.5, and 255 gives 1.0.
        if (progress == 0) {
            progress = 1;
        }
        this.activity.paintView.setAlpha(progress / 255.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
