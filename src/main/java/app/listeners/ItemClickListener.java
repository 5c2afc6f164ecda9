package app.listeners;

import android.view.View;

/**
 * Reports a tapped row with the item it shows.
 */
public interface ItemClickListener<T> {
    /**
     * item is the model bound to the tapped row; the photo grid, for example, passes its
     * ImageModel.
     */
    void onItemClick(View view, T item);
}
