package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Restarts the pulse on MirrorSaveActivity's adLayout at the end of every run, keeping it looping.
 */
class MirrorSavePulseAnimationListener implements Animation.AnimationListener {
    final MirrorSaveActivity activity;
    final Animation animation;

    MirrorSavePulseAnimationListener(MirrorSaveActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.adLayout.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
