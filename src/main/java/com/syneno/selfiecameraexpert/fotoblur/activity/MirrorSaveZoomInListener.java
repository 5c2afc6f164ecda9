/*
 * Paired with MirrorSaveZoomOutListener, each listener starts the other animation on adLayout when
 * its own animation ends, so the ad box keeps pulsing. The Animation given to the constructor is
 * the one to start next, not the one being listened to.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Starts the zoom-out on MirrorSaveActivity's adLayout when the zoom-in it is attached to ends.
 */
class MirrorSaveZoomInListener implements Animation.AnimationListener {
    final MirrorSaveActivity activity;
    final Animation animation;

    MirrorSaveZoomInListener(MirrorSaveActivity activity, Animation animation) {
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
