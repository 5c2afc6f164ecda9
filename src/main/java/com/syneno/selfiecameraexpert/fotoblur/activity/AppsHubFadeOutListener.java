/*
 * Mirrors the fade-in listener: when the fade-out on hubLayout ends, it starts the fade-in
 * animation, which closes the alternating loop.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

class AppsHubFadeOutListener implements Animation.AnimationListener {
    /**
     * hubLayout is read when the fade-out ends, so the animation goes to whatever view the
     * activity holds at that moment.
     */
    final Animation fadeInAnim;
    final AppsHubActivity activity;
    
    AppsHubFadeOutListener(AppsHubActivity activity, Animation fadeInAnim) {
        this.activity = activity;
        this.fadeInAnim = fadeInAnim;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Paired with AppsHubFadeInListener, which moves the layout to the opposite fade.
        activity.hubLayout.startAnimation(fadeInAnim);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {}
    
    @Override
    public void onAnimationStart(Animation animation) {}
}
