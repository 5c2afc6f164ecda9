/*
 * Sets the paint view's brush size from a seek bar, as 14 minus the progress.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.widget.SeekBar;

class PenSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ImageEditingActivity activity;

    PenSizeSeekListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        progress = seekBar.getProgress();
        if (progress == 0) {
            progress = 1;
        }
        // Progress 0 counts as 1 and gives size 13. Progress 10 returns early and keeps the
        // previous size, so 9 gives 5 and 11 gives 3, and size 4 is never set.
        if (progress == 10) {
            return;
        }
        this.activity.paintView.setPenBrushSize(14 - progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
