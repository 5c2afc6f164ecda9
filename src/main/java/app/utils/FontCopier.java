package app.utils;

import android.content.res.AssetManager;

import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the extra fonts, bundled under assets/fonts, into the font directory, where the text tool
 * picks them up after the font list from the server.
 */
public class FontCopier {

    private static final String ASSET_DIR = "fonts";

    /**
     * Copies every file of assets/fonts into dir under its own name, replacing older copies. A
     * font that fails to copy is removed, so no partial file counts as a font.
     */
    public static void copyFonts(File dir) {
        // Created first so that FileOutputStream can open files inside it.
        dir.mkdirs();
        AssetManager assets = AppController.getInstance().getAssets();
        String[] names;
        try {
            // Lists the assets directly in assets/fonts; nothing in subfolders is copied.
            names = assets.list(ASSET_DIR);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // A null list means there is nothing to copy.
        if (names == null) return;
        // One buffer is reused for every font.
        byte[] buffer = new byte[8192];
        for (String name : names) {
            try (InputStream in = assets.open(ASSET_DIR + "/" + name);
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // This runs after try-with-resources has closed both streams, so the half-written
                // file can be deleted.
                new File(dir, name).delete();
            }
        }
    }
}
