package com.syneno.selfiecameraexpert.fotoblur.jd3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that lets a zoomed AlbumImageView pan before it turns the page.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A zoomed AlbumImageView that can still pan opposite to the drag keeps the drag, and the page
     * turns only at its edge. The image moves against the finger, hence -dx.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof AlbumImageView) {
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
