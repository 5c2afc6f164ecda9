package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Adds no behaviour to its base listener.
 */
class AdapterThumbListener extends SimpleImageLoadingListener {
    final ShapeGridFragment.ShapeAdapter adapter;

    AdapterThumbListener(ShapeGridFragment.ShapeAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
