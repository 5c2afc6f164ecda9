package app.sticker.ui;

import d.f.a.b.f.c_2;

/**
 * Passed as the thumbnail load listener; it overrides no callback, so load events are ignored.
 */
class StickerFetchCallback extends c_2 {
    final StickerGridFragment.StickerAdapter adapter;

    StickerFetchCallback(StickerGridFragment.StickerAdapter adapter) {
        this.adapter = adapter;
    }
}
