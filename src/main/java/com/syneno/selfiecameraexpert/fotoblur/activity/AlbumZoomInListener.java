package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.view.animation.Animation;

/**
 * Starts the ad layout's zoom-out when the animation it is attached to ends.
 */
class AlbumZoomInListener implements Animation.AnimationListener {
    /**
     * This is set once in the constructor, so every end restarts the same zoom-out instance.
     */
    final Animation zoomOutAnim;
    final ViewAlbumActivity activity;
    
    /**
     * Neither listener of the pair ever stops, so the zoom keeps alternating while both animations
     * keep them.
     */
    AlbumZoomInListener(ViewAlbumActivity activity, Animation zoomOutAnim) {
        this.activity = activity;
        this.zoomOutAnim = zoomOutAnim;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Paired with AlbumZoomOutListener, so zoom-in and zoom-out can alternate on the same
        // layout.
        activity.adLayout.startAnimation(zoomOutAnim);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {}
    
    @Override
    public void onAnimationStart(Animation animation) {}
}
