package app.sticker.ui;

import d.f.a.b.f.c_2;

/**
 * Adds no behaviour to its base listener.
 */
class AdapterThumbListener extends c_2 {
    final ShapeGridFragment.ShapeAdapter adapter;

    AdapterThumbListener(ShapeGridFragment.ShapeAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
