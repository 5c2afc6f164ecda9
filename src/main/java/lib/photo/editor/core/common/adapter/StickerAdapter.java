/*
 * Builds the sticker URL list from AssetLoader.stickers followed by each download's original
 * image; a tap forwards only the URL.
 */
package lib.photo.editor.core.common.adapter;

import android.content.Context;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.StickerResponse;

import lib.photo.editor.core.common.listener.StickerSelectCallback;

import java.util.ArrayList;

/**
 * The sticker panel: bundled stickers, then the downloaded ones.
 */
public class StickerAdapter extends BackgroundAdapter {

    private final StickerSelectCallback callback;

    public StickerAdapter(Context context, ArrayList<StickerResponse.StickerCategory.StickerImage> stickers, StickerSelectCallback callback) {
        super(context, urls(stickers));
        this.callback = callback;
    }

    private static ArrayList<String> urls(ArrayList<StickerResponse.StickerCategory.StickerImage> stickers) {
        // A copy of the bundled list, so appending the downloads leaves AssetLoader.stickers as it
        // was.
        ArrayList<String> urls = new ArrayList<>(AssetLoader.stickers);
        for (StickerResponse.StickerCategory.StickerImage sticker : stickers) urls.add(sticker.getOriginal());
        return urls;
    }

    @Override
    void select(int position, String url) {
        // Only the URL is passed, so the callback cannot tell a bundled sticker from a downloaded
        // one by position.
        callback.onStickerSelected(url);
    }
}
