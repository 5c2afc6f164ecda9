/*
 * Keeps the PaintAdapter it was made for and overrides nothing, so loading events get
 * SimpleImageLoadingListener's empty defaults.
 */
package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PaintImageLoadListener extends SimpleImageLoadingListener {
    final PaintGridFragment.PaintAdapter owner;

    PaintImageLoadListener(PaintGridFragment.PaintAdapter owner) {
        this.owner = owner;
    }
}
