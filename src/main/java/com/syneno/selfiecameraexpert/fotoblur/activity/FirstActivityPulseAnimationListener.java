package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Loops the pulse: each end restarts the stored animation on adViewLayout.
 */
class FirstActivityPulseAnimationListener implements Animation.AnimationListener {
    final FirstActivity activity;
    final Animation animation;

    FirstActivityPulseAnimationListener(FirstActivity activity, Animation animation) {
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
