/*
 * Paired with MirrorSaveZoomInListener, each listener starts the other animation on adLayout when
 * its own animation ends. The Animation stored here is the zoom-in to run next, not the zoom-out
 * this listener is attached to.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Starts the zoom-in on MirrorSaveActivity's adLayout when the zoom-out it is attached to ends.
 */
class MirrorSaveZoomOutListener implements Animation.AnimationListener {
    final MirrorSaveActivity activity;
    final Animation animation;

    MirrorSaveZoomOutListener(MirrorSaveActivity activity, Animation animation) {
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
