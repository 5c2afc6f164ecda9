/*
 * When the fade-in on the activity's hubLayout ends, this listener starts the fade-out animation
 * it was given. Paired with the fade-out listener, this keeps the two animations alternating.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

class AppsHubFadeInListener implements Animation.AnimationListener {
    /**
     * This is the animation started next; it needs the fade-out listener attached for the
     * alternation to continue.
     */
    final Animation fadeOutAnim;
    final AppsHubActivity activity;
    
    AppsHubFadeInListener(AppsHubActivity activity, Animation fadeOutAnim) {
        this.activity = activity;
        this.fadeOutAnim = fadeOutAnim;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Paired with AppsHubFadeOutListener, so fade-in and fade-out can alternate on hubLayout.
        activity.hubLayout.startAnimation(fadeOutAnim);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {}
    
    @Override
    public void onAnimationStart(Animation animation) {}
}
