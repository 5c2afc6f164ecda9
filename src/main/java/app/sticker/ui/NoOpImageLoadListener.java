package app.sticker.ui;

import d.f.a.b.f.c_2;

/**
 * Image-load listener with no overrides, so every callback keeps the base behaviour.
 */
class NoOpImageLoadListener extends c_2 {
    final StickerPagerFragment adHost;

    NoOpImageLoadListener(StickerPagerFragment adHost) {
        this.adHost = adHost;
    }
}
