/*
 * On release, stores the second seek bar's value as the highlight level when shadow mode is active
 * or as the vignette range when vignette mode is active, then refreshes the adjustment; other
 * modes ignore this bar.
 */
package app.sticker.ui;

import android.widget.SeekBar;

class SecondaryAdjustSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustFragment controller;

    SecondaryAdjustSeekListener(AdjustFragment adjustFragment) {
        controller = adjustFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controller.shadowActive) {
            controller.highlightValue = seekBar.getProgress();
            controller.refreshAdjustment();
        } else if (controller.vignetteActive) {
            controller.vignetteRangeValue = seekBar.getProgress();
            controller.refreshAdjustment();
        }
    }
}
