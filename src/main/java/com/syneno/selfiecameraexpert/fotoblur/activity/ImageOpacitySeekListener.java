/*
 * Turns seek bar movement into the editor's imageOpacity and applies it to touchView through
 * setViewAlpha.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.widget.SeekBar;

class ImageOpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final ImageEditingActivity activity;
    
    ImageOpacitySeekListener(ImageEditingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
        boolean fromUser) {
        // The bar works inverted: its end gives the smallest value
        activity.imageOpacity = seekBar.getMax() - seekBar.getProgress();
        // With a max of 100 and progress 30, imageOpacity becomes 70. Progress is read from the
        // bar itself, which matches the progress argument.
        activity.setViewAlpha(activity.touchView, activity.imageOpacity);
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
