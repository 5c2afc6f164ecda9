/*
 * Builds the overlay URL list from AssetLoader.overlays followed by each download's original
 * image, and forwards a tap to OverlayCallback.
 */
package lib.photo.editor.core.common.adapter;

import android.content.Context;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.OverlayResponse;

import lib.photo.editor.core.common.listener.OverlayCallback;

import java.util.ArrayList;

/**
 * The overlay panel: bundled overlays, then the downloaded ones.
 */
public class OverlayGridAdapter extends BackgroundAdapter {

    private final OverlayCallback callback;

    public OverlayGridAdapter(Context context, ArrayList<OverlayResponse.OverlayCategory.OverlayImage> overlays, OverlayCallback callback) {
        super(context, urls(overlays));
        this.callback = callback;
    }

    private static ArrayList<String> urls(ArrayList<OverlayResponse.OverlayCategory.OverlayImage> overlays) {
        // Copies the bundled list so that appending never changes AssetLoader.overlays; with 3
        // bundled overlays, the first download sits at position 3.
        ArrayList<String> urls = new ArrayList<>(AssetLoader.overlays);
        for (OverlayResponse.OverlayCategory.OverlayImage overlay : overlays) urls.add(overlay.getOriginal());
        return urls;
    }

    @Override
    void select(int position, String url) {
        // Passes the position in the combined list and the url, with false as the last argument.
        callback.onStickerSelected(position, url, false);
    }
}
