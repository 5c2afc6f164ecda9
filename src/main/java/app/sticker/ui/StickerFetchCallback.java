/*
 * Image-loading listener that keeps a sticker adapter reference and overrides nothing, so each
 * callback keeps the library's empty default.
 */
package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class StickerFetchCallback extends SimpleImageLoadingListener {
    final StickerGridFragment.StickerAdapter adapter;

    StickerFetchCallback(StickerGridFragment.StickerAdapter adapter) {
        this.adapter = adapter;
    }
}
