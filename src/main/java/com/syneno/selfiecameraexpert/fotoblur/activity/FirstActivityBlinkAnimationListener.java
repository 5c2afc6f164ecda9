package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Restarts the given animation on adViewLayout each time one ends, making the blink loop until the
 * view stops animating.
 */
class FirstActivityBlinkAnimationListener implements Animation.AnimationListener {
    final FirstActivity activity;
    final Animation animation;

    FirstActivityBlinkAnimationListener(FirstActivity activity, Animation animation) {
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
