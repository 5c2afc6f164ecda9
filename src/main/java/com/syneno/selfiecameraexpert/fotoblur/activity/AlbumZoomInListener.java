package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Starts the ad layout's fade-out when the animation it is attached to ends.
 */
class AlbumZoomInListener implements Animation.AnimationListener {
    final Animation fadeOutAnim;
    final ViewAlbumActivity activity;
    
    AlbumZoomInListener(ViewAlbumActivity activity, Animation fadeOutAnim) {
        this.activity = activity;
        this.fadeOutAnim = fadeOutAnim;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Paired with AlbumZoomOutListener, so fade-in and fade-out can alternate on the same
        // layout.
        activity.adLayout.startAnimation(fadeOutAnim);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {}
    
    @Override
    public void onAnimationStart(Animation animation) {}
}
