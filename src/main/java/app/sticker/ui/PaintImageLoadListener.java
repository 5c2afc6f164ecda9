package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-load callback with no overrides; it only keeps a reference to the adapter.
 */
class PaintImageLoadListener extends SimpleImageLoadingListener {
    final PaintGridFragment.StickerAdapter owner;

    PaintImageLoadListener(PaintGridFragment.StickerAdapter owner) {
        this.owner = owner;
    }
}
