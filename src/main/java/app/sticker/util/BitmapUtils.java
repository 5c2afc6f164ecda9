package app.sticker.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import lib.photo.editor.core.common.util.ImageSaver;

/**
 * Bitmap helpers, and the bitmaps handed from one screen to the next.
 */
public class BitmapUtils {
    /**
     * The picked and cropped photo (PicsSelectActivity), cut out by CutPasteActivity.
     */
    public static Bitmap sourceBitmap;
    /**
     * The picked photo as it was picked.
     */
    public static Bitmap backupImage;
    /**
     * The cut-out made by CutPasteActivity, to be feathered.
     */
    public static Bitmap finalBitmap;
    /**
     * The photo the editor opens with.
     */
    public static Bitmap pendingBitmap;
    /**
     * The picture the editor saved, finished on PhotoSaveActivity.
     */
    public static Bitmap currentBitmap;

    /**
     * Loads url through Universal Image Loader and hands the bitmap to listener; cacheOnDisk keeps
     * the download in the disk cache.
     */
    public static void downloadImage(String url, ImageLoadingListener listener, boolean cacheOnDisk) {
        // Memory caching is always on. ARGB_8888 keeps transparency. EXIF orientation is applied,
        // so rotated camera photos come out upright.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        // Returns at once. The listener is called later, when the load ends.
        ImageLoader.getInstance().loadImage(url, options, listener);
    }

    /**
     * Same as downloadImage.
     */
    public static void downloadBitmap(String url, ImageLoadingListener listener, boolean cacheOnDisk) {
        downloadImage(url, listener, cacheOnDisk);
    }

    /**
     * Same as downloadImage.
     */
    public static void loadImage(String url, ImageLoadingListener listener, boolean cacheOnDisk) {
        downloadImage(url, listener, cacheOnDisk);
    }

    /**
     * Same as downloadImage.
     */
    public static void loadBitmap(String url, ImageLoadingListener listener, boolean cacheOnDisk) {
        downloadImage(url, listener, cacheOnDisk);
    }

    /**
     * The file at path, decoded.
     */
    public static Bitmap load(String path) {
        // Null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scaled to the given width, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        // Returns the same object, not a copy, when there is nothing to scale.
        if (bitmap == null || width <= 0) {
            return bitmap;
        }
        // Example: 400x300 to width 200 gives 200x150. The floor of 1 keeps very flat pictures at
        // least one pixel tall.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scaled to the largest size that fits width x height, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Returns the same object, not a copy, when there is nothing to scale.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Example: 1000x500 into 300x300 gives scale 0.3, so 300x150. Smaller pictures are
        // enlarged the same way, so 100x50 becomes 300x150.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Same as the two-size scaleBitmap.
     */
    public static Bitmap fitToScreen(Bitmap bitmap, int screenWidth, int screenHeight) {
        return scaleBitmap(bitmap, screenWidth, screenHeight);
    }

    /**
     * A mutable copy.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        // Mutable, so a Canvas can draw on the copy. Null gives null.
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Keeps nothing; it only returns a mutable copy.
     */
    public static Bitmap cache(Bitmap bitmap) {
        return copyBitmap(bitmap);
    }

    /**
     * A blurred copy; radius is the blur strength in pixels (the editor's 0..255 blur bar).
     * The blur runs on a copy shrunk by up to radius/4, so strong blurs stay fast.
     */
    public static Bitmap rescale(Bitmap bitmap, int radius) {
        if (bitmap == null || radius <= 0) {
            return bitmap;
        }
        // Example: radius 40 on 1000x800 gives factor min(10, 100) = 10, so the blur runs on
        // 100x80. Radius under 8 gives factor 1, the full size. The cap of shorter side / 8 keeps
        // the small copy at least 8 pixels on its shorter side.
        int factor = Math.max(1, Math.min(radius / 4, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8));
        int width = Math.max(1, bitmap.getWidth() / factor);
        int height = Math.max(1, bitmap.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius shrinks with the picture, so the blur looks the same once scaled back up. In
        // the example above r = 4.
        int r = Math.max(1, radius / factor);
        // Three box passes each way come close to a gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, width, height, r, true);
            boxBlur(pixels, width, height, r, false);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // Scaled back with filtering, which smooths the enlarged blocks.
        return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        // Same as rescale.
        return rescale(bitmap, radius);
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, with the edge pixels repeated.
     */
    private static void boxBlur(int[] pixels, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Rows are contiguous in pixels. Columns step a whole row width.
        int step = horizontal ? 1 : width;
        // The line is copied because pixels are overwritten in place while the window still needs
        // their old values.
        int[] line = new int[length];
        int window = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int start = horizontal ? l * width : l;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            // Colours are summed weighted by their alpha, so transparent pixels don't darken them.
            int a = 0, red = 0, green = 0, blue = 0;
            // The first window covers -r..r. Indexes are clamped, so the edge pixel counts r + 1
            // times.
            for (int i = -r; i <= r; i++) {
                int c = line[Math.min(length - 1, Math.max(0, i))];
                int ca = c >>> 24;
                a += ca;
                red += ca * ((c >> 16) & 0xff);
                green += ca * ((c >> 8) & 0xff);
                blue += ca * (c & 0xff);
            }
            for (int i = 0; i < length; i++) {
                // The floor of 1 avoids dividing by zero when the whole window is transparent. The
                // colour then comes out as 0.
                int d = Math.max(1, a);
                // Alpha is the plain mean over the window. Colours are divided by the alpha sum,
                // which makes them an alpha-weighted mean that stays at most 255.
                pixels[start + i * step] = (a / window) << 24 | (red / d) << 16 | (green / d) << 8 | blue / d;
                // The window slides one step: pixel i - r leaves and i + r + 1 enters, both
                // clamped to the line.
                int out = line[Math.max(0, i - r)];
                int in = line[Math.min(length - 1, i + r + 1)];
                int ia = in >>> 24, oa = out >>> 24;
                a += ia - oa;
                red += ia * ((in >> 16) & 0xff) - oa * ((out >> 16) & 0xff);
                green += ia * ((in >> 8) & 0xff) - oa * ((out >> 8) & 0xff);
                blue += ia * (in & 0xff) - oa * (out & 0xff);
            }
        }
    }

    /**
     * A mosaic of blocks of size x size pixels.
     */
    public static Bitmap pixelate(Bitmap bitmap, int size) {
        // A size of 0 or 1 returns the same object unchanged.
        if (bitmap == null || size <= 1) {
            return bitmap;
        }
        // Unfiltered scaling samples nearest pixels, so the blocks keep hard edges. Example:
        // 100x60 with size 10 shrinks to 10x6. Blocks are exactly size pixels only when the sides
        // divide evenly.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / size),
                Math.max(1, bitmap.getHeight() / size), false);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
    }

    /**
     * top stretched over a copy of base.
     */
    public static Bitmap blend(Bitmap base, Bitmap top) {
        // Returns top itself, not a copy, and that may be null.
        if (base == null) {
            return top;
        }
        Bitmap result = copyBitmap(base);
        if (top != null) {
            // The null source rect takes all of top, which is stretched to cover the whole base
            // whatever its size.
            new Canvas(result).drawBitmap(top, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    public static Bitmap blendBitmaps(Bitmap base, Bitmap top) {
        // Same as blend.
        return blend(base, top);
    }

    public static Bitmap overlay(Bitmap base, Bitmap top) {
        // Same as blend.
        return blend(base, top);
    }

    /**
     * A copy of bitmap at opacity alpha (0..255, the shape screen's opacity bar).
     */
    public static Bitmap applyMode(Bitmap bitmap, int alpha) {
        if (bitmap == null) {
            return null;
        }
        // The result starts fully transparent, so the drawn alpha is the final opacity. Example:
        // 128 gives about half.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Values outside 0..255 are clamped, so 300 acts as 255.
        paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static Bitmap applyBlendMode(Bitmap bitmap, int alpha) {
        // Same as applyMode.
        return applyMode(bitmap, alpha);
    }

    /**
     * bitmap without its fully transparent margins (e.g. around rendered text).
     */
    public static Bitmap trimBitmap(Bitmap bitmap) {
        // A null bitmap throws a NullPointerException.
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Any pixel that is not fully transparent counts as content.
                if (pixels[y * width + x] >>> 24 != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // A fully transparent bitmap is returned as it is.
        if (right < 0) {
            return bitmap;
        }
        // The bounds are inclusive. Example: content in columns 10..19 gives width 10.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Writes bitmap to file off the UI thread, then calls the activity's ImageSaver.SaveListener.
     */
    public static void save(Activity activity, File file, Bitmap bitmap, boolean share, boolean wallpaper) {
        ImageSaver.save(activity, file, bitmap, share, wallpaper);
    }

    public static void saveBitmap(Activity activity, File file, Bitmap bitmap, boolean share, boolean wallpaper) {
        // Same as save.
        save(activity, file, bitmap, share, wallpaper);
    }

    public static void makeDirectory(File dir) {
        // The result of mkdirs is ignored. It is false when the folder already exists.
        dir.mkdirs();
    }

    public static void ensureDirectory(File dir) {
        // Same as makeDirectory.
        makeDirectory(dir);
    }
}
