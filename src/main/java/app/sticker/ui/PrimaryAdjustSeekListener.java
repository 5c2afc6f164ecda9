/*
 * Drives the adjust fragment's main seek bar. Hue is applied live on every progress change as an
 * "@adjust hue" filter command; every other adjustment is stored only on release, into the field
 * of the first active mode, and then refreshAdjustment re-applies it.
 */
package app.sticker.ui;

import android.widget.SeekBar;

class PrimaryAdjustSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustFragment controller;

    PrimaryAdjustSeekListener(AdjustFragment adjustFragment) {
        controller = adjustFragment;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (controller.hueActive) {
            controller.hueValue = seekBar.getProgress();
            // The progress is halved and divided by 3.97887; progress 100 gives 50 / 3.97887 ≈
            // 12.57.
            float value = ((float) controller.hueValue / 2.0f) / 3.97887f;
            controller.filterCommand = "@adjust hue " + value;
            // A progress of 0 would print as "0.0"; the literal "0" is used instead.
            if (controller.hueValue == 0) {
                controller.filterCommand = "@adjust hue 0";
            }
            controller.applyFilterCommand();
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controller.brightnessActive) {
            controller.brightnessValue = seekBar.getProgress();
        } else if (controller.saturationActive) {
            controller.saturationValue = seekBar.getProgress();
        } else if (controller.contrastActive) {
            controller.contrastValue = seekBar.getProgress();
        } else if (controller.warmthActive) {
            controller.warmthValue = seekBar.getProgress();
        } else if (controller.sketchActive) {
            controller.sketchValue = seekBar.getProgress();
        } else if (controller.exposureActive) {
            controller.exposureValue = seekBar.getProgress();
        } else if (controller.shadowActive) {
            controller.shadowValue = seekBar.getProgress();
        } else if (controller.vignetteActive) {
            controller.vignetteValue = seekBar.getProgress();
        }
        // Hue was already applied while dragging, so release does not refresh again.
        if (!controller.hueActive) {
            controller.refreshAdjustment();
        }

    }
}
