package app.utils;

import android.graphics.Bitmap;

/**
 * The editor's working photo, shared with its tool fragments.
 */
public class BitmapCache {
    /**
     * The photo as opened (reset and the effect/shape tools start from it).
     */
    public static Bitmap originalBitmap;
    /**
     * The photo fitted to the screen with the edits so far; the adjust and effect tools write
     * their result here and the editor rebuilds from it.
     */
    public static Bitmap scaledBitmap;
}
