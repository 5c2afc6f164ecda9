package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Starts the zoom-in on adViewLayout when the zoom-out it is attached to ends; with
 * FirstActivityZoomInListener the two loop until the view stops animating.
 */
class FirstActivityZoomOutListener implements Animation.AnimationListener {
    final FirstActivity activity;
    /**
     * This holds the zoom-in to start next. onAnimationEnd's parameter has the same name, so
     * this.animation is needed to reach it.
     */
    final Animation animation;

    FirstActivityZoomOutListener(FirstActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.adViewLayout.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
