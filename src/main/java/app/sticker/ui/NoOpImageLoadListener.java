/*
 * Image-loading listener that inherits every callback unchanged from SimpleImageLoadingListener,
 * so loads report to nothing.
 */
package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class NoOpImageLoadListener extends SimpleImageLoadingListener {
    final StickerPagerFragment adHost;

    NoOpImageLoadListener(StickerPagerFragment adHost) {
        this.adHost = adHost;
    }
}
