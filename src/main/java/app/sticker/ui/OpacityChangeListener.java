/*
 * Applies the seek bar's opacity to EffectFragment only when the user lets go of the bar, so
 * dragging does not re-render the filter at each step; exceptions from applyOpacity are printed
 * and swallowed.
 */
package app.sticker.ui;

import android.widget.SeekBar;

class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener {
    final EffectFragment panel;

    OpacityChangeListener(EffectFragment fragment) {
        panel = fragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            panel.applyOpacity(seekBar.getProgress());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
