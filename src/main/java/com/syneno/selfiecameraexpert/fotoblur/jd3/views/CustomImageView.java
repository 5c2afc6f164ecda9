package com.syneno.selfiecameraexpert.fotoblur.jd3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's photo view; the touch listener set on it moves, scales and rotates it.
 */
public class CustomImageView extends ImageView {

    /**
     * Only the inflation constructor exists, so the view can only be built from a layout.
     */
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
