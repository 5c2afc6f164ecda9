package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-load callback that adds no behavior of its own beyond the base listener.
 */
class StickerImageLoadListener extends SimpleImageLoadingListener {
    final OverlayTabsFragment owner;

    StickerImageLoadListener(OverlayTabsFragment owner) {
        this.owner = owner;
    }
}
