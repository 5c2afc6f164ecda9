package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

/**
 * The in-house full-screen ad of FullScreenAdRoundRect in the gradient layout.
 */
public class FullScreenAdGradient extends FullScreenAdRoundRect {
    @Override
    protected int getLayoutId() {
        // Only the layout is overridden; FullScreenAdBasic uses full_screen_ad_basic instead.
        return R.layout.full_screen_ad_gradient;
    }
}
