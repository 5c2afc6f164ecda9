package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Starts the ad layout's fade-in when the animation it is attached to ends.
 */
class AlbumZoomOutListener implements Animation.AnimationListener {
    final Animation fadeInAnim;
    final ViewAlbumActivity activity;
    
    AlbumZoomOutListener(ViewAlbumActivity activity, Animation fadeInAnim) {
        this.activity = activity;
        this.fadeInAnim = fadeInAnim;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Paired with AlbumZoomInListener, which moves the layout to the opposite fade.
        activity.adLayout.startAnimation(fadeInAnim);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {}
    
    @Override
    public void onAnimationStart(Animation animation) {}
}
