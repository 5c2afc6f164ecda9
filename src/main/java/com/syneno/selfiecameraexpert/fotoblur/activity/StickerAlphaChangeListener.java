/*
 * Reaches the editor's StickerView through the wrapping ImageEditingStickerListener's activity
 * field and changes only the sticker currently being handled.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.syneno.selfiecameraexpert.fotoblur.jd3.sticker.Sticker;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Fades the sticker being handled as the bar moves (0-255).
 */
class StickerAlphaChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    final ImageEditingStickerListener listener;

    StickerAlphaChangeListener(ImageEditingStickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        Sticker sticker = listener.activity.stickerView.getHandlingSticker();
        // With no sticker in hand the moves of the bar are ignored.
        if (sticker != null) {
            sticker.setAlpha(value);
            // Invalidated so the new alpha is redrawn at once.
            listener.activity.stickerView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
