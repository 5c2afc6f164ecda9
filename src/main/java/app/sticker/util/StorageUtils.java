package app.sticker.util;

import android.content.Context;
import android.os.Environment;

import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AppController;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's folders and files: saved photos in a folder of the shared Pictures directory (the
 * album lists it), downloaded fonts and cached server replies in the app's own storage.
 */
public class StorageUtils {

    /**
     * The folder of the album named folderName, created if missing.
     */
    public static File getFolder(Context context, String folderName) {
        // The result of mkdirs is ignored. Callers check isDirectory when it matters.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        return folder;
    }

    /**
     * The folder name of an album type: its text without characters a file name cannot hold.
     */
    public static String getFolderName(String albumType) {
        // Example: "Photo: Editor?" becomes "Photo Editor". The characters \ / : * ? " < > | are
        // removed, then the ends are trimmed.
        return albumType.replaceAll("[\\\\/:*?\"<>|]", "").trim();
    }

    /**
     * A new, time-stamped JPEG file in the photo editor album, or null when external storage is
     * not writable.
     */
    public static File createImageFile(Context context) {
        // External storage must be mounted read-write.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File folder = getFolder(context, getFolderName(context.getString(R.string.photo_editor)));
        // mkdirs may have failed silently, so the folder is checked here.
        if (!folder.isDirectory()) {
            return null;
        }
        // Milliseconds keep two saves in the same second apart. Locale.US keeps the digits ASCII
        // in the file name.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(folder, "IMG_" + stamp + ".jpg");
    }

    public static File getOutputFile(Context context) {
        return createImageFile(context);
    }

    /**
     * A byte count as text, e.g. "1.5 MB".
     */
    public static String formatSize(long bytes) {
        // Example: 1023 gives "1023 B", and 1536 gives "1.5 KB".
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // GB is the top unit, so 5 TB shows as "5120.0 GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * The folder of the downloaded fonts, created if missing; it holds nothing else.
     */
    public static File getFontDirectory(Context context) {
        // Lives in app-private storage, so no storage permission is needed.
        File folder = new File(context.getFilesDir(), "fonts");
        folder.mkdirs();
        return folder;
    }

    /**
     * The saved font list reply.
     */
    public static File getFontListFile(Context context) {
        // Only the path is returned; the file is not created here.
        return new File(context.getFilesDir(), "fonts.json");
    }

    public static File getFontsFilePath(Context context) {
        return getFontListFile(context);
    }

    /**
     * The saved ads reply, read back when the server cannot be reached.
     */
    public static File getAdsDataFile(Context context) {
        // Only the path is returned; the file is not created here.
        return new File(context.getFilesDir(), "ads.json");
    }

    public static File getAdsCacheDir(Context context) {
        // Returns the same file as getAdsDataFile.
        return getAdsDataFile(context);
    }

    /**
     * The cache file of the reply stored under key.
     */
    public static File getCachePath(String key) {
        // key becomes part of a file name, so it must not hold path separators. The system may
        // clear the cache directory, and readers must handle a missing file.
        return new File(AppController.getInstance().getCacheDir(), key + ".json");
    }

    public static void writeToFile(File file, String text) throws IOException {
        // Replaces any earlier contents. The writer is closed even when writing fails.
        try (Writer writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    public static void writeText(File file, String text) throws IOException {
        // Same as writeToFile.
        writeToFile(file, text);
    }
}
