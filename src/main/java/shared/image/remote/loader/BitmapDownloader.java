package shared.image.remote.loader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Synchronous image loads through the app's Universal Image Loader set-up.
 */
public class BitmapDownloader {

    private static final BitmapDownloader INSTANCE = new BitmapDownloader();

    public static BitmapDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Blocks until the image is loaded; null if it cannot be. With cache true the image is also
     * kept in the memory and disk caches.
     */
    public Bitmap loadBitmap(String url, Boolean cache) {
        // A null cache fails on unboxing. Only caching is set; everything else uses the builder's
        // defaults.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cache).cacheOnDisk(cache).build();
        return ImageLoader.getInstance().loadImageSync(url, options);
    }
}
