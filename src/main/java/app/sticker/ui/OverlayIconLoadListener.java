/*
 * Load listener for tab icons that overrides nothing, so every callback keeps the library's empty
 * default.
 */
package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class OverlayIconLoadListener extends SimpleImageLoadingListener {
    final OverlayTabsFragment owner;

    OverlayIconLoadListener(OverlayTabsFragment owner) {
        this.owner = owner;
    }
}
