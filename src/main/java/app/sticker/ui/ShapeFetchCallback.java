package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Holds the adapter that started a frame download; it overrides no callback, so results are
 * ignored.
 */
class ShapeFetchCallback extends SimpleImageLoadingListener {
    final ShapeGridFragment.ShapeAdapter adapter;

    ShapeFetchCallback(ShapeGridFragment.ShapeAdapter adapter) {
        this.adapter = adapter;
    }
}
