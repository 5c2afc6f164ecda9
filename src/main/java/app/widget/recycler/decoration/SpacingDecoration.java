package app.widget.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same gap, in pixels, on every side of each item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own gap, so two items end up 2 × spacing apart. The
        // spacing stays 0 until setSpacing is called.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
