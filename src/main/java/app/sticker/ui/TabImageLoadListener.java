package app.sticker.ui;

import d.f.a.b.f.c_2;

/**
 * Image-load callback with no overrides; it only keeps a reference to the adapter.
 */
class TabImageLoadListener extends c_2 {
    final StickerGridFragment2.StickerAdapter owner;

    TabImageLoadListener(StickerGridFragment2.StickerAdapter owner) {
        this.owner = owner;
    }
}
