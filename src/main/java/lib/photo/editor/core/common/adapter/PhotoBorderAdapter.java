/*
 * Builds the border URL list from AssetLoader.photoBorders followed by each download's original
 * image, and forwards a tap to PhotoBorderCallback.
 */
package lib.photo.editor.core.common.adapter;

import android.content.Context;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel;

import lib.photo.editor.core.common.listener.PhotoBorderCallback;

import java.util.ArrayList;

/**
 * The photo-border panel: bundled borders, then the downloaded ones.
 */
public class PhotoBorderAdapter extends BackgroundAdapter {

    private final PhotoBorderCallback callback;

    public PhotoBorderAdapter(Context context, ArrayList<BorderModel.BorderItem> borders, PhotoBorderCallback callback) {
        super(context, urls(borders));
        this.callback = callback;
    }

    private static ArrayList<String> urls(ArrayList<BorderModel.BorderItem> borders) {
        // Copying the bundled list keeps AssetLoader.photoBorders unchanged while the downloads
        // are appended after it.
        ArrayList<String> urls = new ArrayList<>(AssetLoader.photoBorders);
        for (BorderModel.BorderItem border : borders) urls.add(border.getOriginal());
        return urls;
    }

    @Override
    void select(int position, String url) {
        // The position counts the bundled borders first, then the downloads.
        callback.onFrameSaved(position, url, false);
    }
}
