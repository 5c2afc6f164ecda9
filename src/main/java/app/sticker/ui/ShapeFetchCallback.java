package app.sticker.ui;

import d.f.a.b.f.c_2;

/**
 * Holds the adapter that started a frame download; it overrides no callback, so results are
 * ignored.
 */
class ShapeFetchCallback extends c_2 {
    final ShapeGridFragment.ShapeAdapter adapter;

    ShapeFetchCallback(ShapeGridFragment.ShapeAdapter adapter) {
        this.adapter = adapter;
    }
}
