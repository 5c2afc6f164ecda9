package app.sticker.ui;

import d.f.a.b.f.c_2;

/**
 * Image-load callback that adds no behavior of its own beyond the base listener.
 */
class StickerImageLoadListener extends c_2 {
    final StickerTabsFragment owner;

    StickerImageLoadListener(StickerTabsFragment owner) {
        this.owner = owner;
    }
}
