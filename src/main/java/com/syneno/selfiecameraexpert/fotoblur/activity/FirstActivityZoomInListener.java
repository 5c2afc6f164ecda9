package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Starts the zoom-out on adViewLayout when the zoom-in it is attached to ends; with
 * FirstActivityZoomOutListener the two loop until the view stops animating.
 */
class FirstActivityZoomInListener implements Animation.AnimationListener {
    final FirstActivity activity;
    /**
     * This holds the zoom-out to start next, not the animation this listener is attached to.
     * onAnimationEnd's parameter shadows it, hence this.animation.
     */
    final Animation animation;

    FirstActivityZoomInListener(FirstActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.adViewLayout.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
