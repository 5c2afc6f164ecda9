/*
 * Switches ImageEditingActivity's bottom panels as the user works with stickers. Selecting a
 * sticker shows the color and alpha bars, set to that sticker's stored values, and hides the image
 * seek bar, the recycler and the shape bar. Deselecting or hiding controls hides only the sticker
 * bars. Settling brings the image controls back. The color listener edits whichever sticker the
 * view is handling when the bar moves, not the sticker passed to onStickerSelected.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.PorterDuff;
import android.view.View;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.jd3.sticker.StickerView;
import com.syneno.selfiecameraexpert.fotoblur.jd3.sticker.Sticker;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class ImageEditingStickerListener implements StickerView.StickerListener {
    final ImageEditingActivity activity;

    ImageEditingStickerListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerSelected(final Sticker sticker) {
        ColorSeekBar colorSeekBar = activity.findViewById(R.id.sticker_seekBar1);
        colorSeekBar.setColorBarPosition(sticker.getColorPosition());
        // The listener is replaced on each selection. SRC_ATOP tints only the drawable's own
        // pixels, and the bar position is stored on the sticker so the next selection restores it.
        colorSeekBar.setOnColorChangeListener((bar, color, value) -> {
            Sticker currentSticker = activity.stickerView.getHandlingSticker();
            currentSticker.getDrawable().setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
            currentSticker.setColorPosition((int) colorSeekBar.getColorBarValue());
            activity.stickerView.invalidate();
        });
        DiscreteSeekBar alphaSeekBar = activity.findViewById(R.id.sticker_seekBar2);
        alphaSeekBar.setOnProgressChangeListener(new StickerAlphaChangeListener(this));
        alphaSeekBar.setProgress(sticker.getAlpha());
        // Only one set of controls shows at a time: the sticker bars take the place of the image
        // seek bar, the recycler and the shape bar.
        activity.seekImgLayout.setVisibility(View.GONE);
        activity.seekBarsLayout.setVisibility(View.VISIBLE);

        activity.bottomRecycler.setVisibility(View.GONE);
        activity.seekShapeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStickerAdded(Sticker sticker) {
    }

    @Override
    public void hideControls(Sticker sticker) {
        // Like deselection, this hides the sticker bars without restoring the image controls,
        // which come back only in onStickerSettled.
        activity.seekBarsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStickerDeselected(Sticker sticker) {
        activity.seekBarsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStickerDoubleTap(Sticker sticker) {

    }

    @Override
    public void onStickerZoom(Sticker sticker) {
    }

    @Override
    public void onStickerRotate(Sticker sticker) {

    }

    @Override
    public void onStickerFlip(Sticker sticker) {
    }

    @Override
    public void onStickerSettled(Sticker sticker) {
        // Reverses what onStickerSelected did, except that the shape bar returns only when
        // customBgEnabled is false.
        activity.seekBarsLayout.setVisibility(View.GONE);
        activity.seekImgLayout.setVisibility(View.VISIBLE);

        activity.bottomRecycler.setVisibility(View.VISIBLE);
        // The shape blur bar comes back only if no custom background hides it.
        if (!ImageEditingActivity.customBgEnabled)
            activity.seekShapeLayout.setVisibility(View.VISIBLE);
    }
}
