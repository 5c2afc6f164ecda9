package com.syneno.selfiecameraexpert.fotoblur.jd3.sticker;

import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable at its intrinsic size.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        // A drawable with no intrinsic size returns -1, leaving the sticker with no usable bounds.
        return drawable;
    }
}
