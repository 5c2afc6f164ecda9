/*
 * Mask-loading counterpart of the icon listener: it holds a ShapeAdapter and leaves every callback
 * at the empty base behaviour.
 */
package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ShapeMaskLoadListener extends SimpleImageLoadingListener {
    final ShapeGridFragment.ShapeAdapter adapter;

    ShapeMaskLoadListener(ShapeGridFragment.ShapeAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
