/*
 * Passes the seek bar's value to PhotoSaveActivity.applyOpacity only when the drag ends.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final PhotoSaveActivity activity;

    SeekBarChangeListener(PhotoSaveActivity photoSaveActivity) {
        this.activity = photoSaveActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Because intermediate progress changes are ignored, applyOpacity runs once per gesture and
     * not for every step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.applyOpacity(seekBar.getProgress());
    }
}
