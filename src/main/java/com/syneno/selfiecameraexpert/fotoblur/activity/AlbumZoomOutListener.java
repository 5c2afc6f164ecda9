package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Starts the ad layout's zoom-in when the animation it is attached to ends.
 */
class AlbumZoomOutListener implements Animation.AnimationListener {
    /**
     * This is set once in the constructor, so every end restarts the same zoom-in instance.
     */
    final Animation zoomInAnim;
    final ViewAlbumActivity activity;
    
    /**
     * Nothing in this pair ends the loop; it only stops when adLayout's animation is replaced.
     */
    AlbumZoomOutListener(ViewAlbumActivity activity, Animation zoomInAnim) {
        this.activity = activity;
        this.zoomInAnim = zoomInAnim;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Paired with AlbumZoomInListener, which moves the layout to the opposite zoom.
        activity.adLayout.startAnimation(zoomInAnim);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {}
    
    @Override
    public void onAnimationStart(Animation animation) {}
}
