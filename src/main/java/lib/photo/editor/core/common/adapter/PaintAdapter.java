/*
 * Keeps the merged list of paint categories beside the icon list given to the base class, so a
 * tapped position indexes both in the same order. On a tap, every image of that category is loaded
 * and the resulting bitmaps go to PaintCallback.
 */
package lib.photo.editor.core.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.AssetLoader;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.PaintResponse;

import lib.photo.editor.core.common.listener.PaintCallback;

import java.util.ArrayList;

/**
 * The paint panel: bundled paint sets, then the downloaded ones, each shown by its icon. A tap
 * loads the set's brush images and hands them over.
 */
public class PaintAdapter extends BackgroundAdapter {

    private final ArrayList<PaintResponse.PaintCategory> paints;
    private final PaintCallback callback;

    public PaintAdapter(Context context, ArrayList<PaintResponse.PaintCategory> paints, PaintCallback callback) {
        // merge builds a new list on each call, so the icons and the paints field come from two
        // copies with the same order.
        super(context, icons(merge(paints)));
        this.paints = merge(paints);
        this.callback = callback;
    }

    private static ArrayList<PaintResponse.PaintCategory> merge(ArrayList<PaintResponse.PaintCategory> paints) {
        // Bundled categories come first, then the downloaded ones, the same order the other panels
        // use.
        ArrayList<PaintResponse.PaintCategory> all = new ArrayList<>(AssetLoader.paints);
        all.addAll(paints);
        return all;
    }

    private static ArrayList<String> icons(ArrayList<PaintResponse.PaintCategory> paints) {
        ArrayList<String> icons = new ArrayList<>();
        for (PaintResponse.PaintCategory paint : paints) icons.add(paint.getCategoryIcon());
        return icons;
    }

    /**
     * Images that fail to load are left out of the list.
     */
    @Override
    void select(int position, String url) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (String image : paints.get(position).getImages()) {
            try {
                // loadImageSync blocks until the image is decoded; a null result or an
                // OutOfMemoryError skips only that image, and the loop goes on with the rest.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(image);
                if (bitmap != null) bitmaps.add(bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // The list may be empty when no image loaded; false is passed as the last argument.
        callback.onStickersSaved(position, bitmaps, false);
    }
}
