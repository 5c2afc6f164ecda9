/*
 * Image-loading listener that keeps a reference to a shape adapter but overrides no callbacks, so
 * each load event falls through to the library's empty defaults.
 */
package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ShapeFrameLoadListener extends SimpleImageLoadingListener {
    final ShapeGridFragment.ShapeAdapter adapter;

    ShapeFrameLoadListener(ShapeGridFragment.ShapeAdapter adapter) {
        this.adapter = adapter;
    }
}
