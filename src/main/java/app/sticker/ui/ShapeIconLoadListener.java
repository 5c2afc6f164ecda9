/*
 * Loading listener for shape icons; it only keeps its ShapeAdapter and overrides no callback, so
 * every event reaches the empty base handlers.
 */
package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ShapeIconLoadListener extends SimpleImageLoadingListener {
    final ShapeGridFragment.ShapeAdapter adapter;

    ShapeIconLoadListener(ShapeGridFragment.ShapeAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
