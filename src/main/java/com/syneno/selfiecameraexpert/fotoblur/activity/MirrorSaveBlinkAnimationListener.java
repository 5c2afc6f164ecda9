package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Keeps the blink on MirrorSaveActivity's adLayout running by restarting it on every end.
 */
class MirrorSaveBlinkAnimationListener implements Animation.AnimationListener {
    final MirrorSaveActivity activity;
    final Animation animation;

    MirrorSaveBlinkAnimationListener(MirrorSaveActivity activity, Animation animation) {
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
