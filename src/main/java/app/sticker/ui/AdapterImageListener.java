package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Adds no behaviour to its base listener.
 */
class AdapterImageListener extends SimpleImageLoadingListener {
    final ShapeGridFragment.ShapeAdapter adapter;

    AdapterImageListener(ShapeGridFragment.ShapeAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
