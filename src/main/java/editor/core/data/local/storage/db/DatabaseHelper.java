package editor.core.data.local.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store of downloaded content: one table per kind, read and written by the DAOs in
 * jd3.rest.database. Every table has the row id column "id", which the DAOs read as the position.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "content.db";
    /**
     * Raising this runs onUpgrade, which drops every table, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Each entry is "name (columns)". onUpgrade takes the text before the first space as the table
     * name, so a space must follow the name.
     */
    private static final String[] TABLES = {
            "stickers (id INTEGER PRIMARY KEY AUTOINCREMENT, sticker_id INTEGER, sticker_image TEXT)",
            "frames (id INTEGER PRIMARY KEY AUTOINCREMENT, frameId INTEGER, frameImage TEXT)",
            "paints (id INTEGER PRIMARY KEY AUTOINCREMENT, paint_id INTEGER, paint_image TEXT, paint_images TEXT)",
            "overlays (id INTEGER PRIMARY KEY AUTOINCREMENT, overlay_id INTEGER, overlay_image TEXT)",
            "photoBorders (id INTEGER PRIMARY KEY AUTOINCREMENT, photoBorderId INTEGER, photoBorderImage TEXT)",
            "bgBorders (id INTEGER PRIMARY KEY AUTOINCREMENT, photoBGId INTEGER, photoBGImage TEXT)",
            "photoShapes (id INTEGER PRIMARY KEY AUTOINCREMENT, photoShapeId INTEGER, photoShapeIcon TEXT, photoShapeFrame TEXT)",
            "blurShapes (id INTEGER PRIMARY KEY AUTOINCREMENT, blurShapeId INTEGER, blurShapeIcon TEXT, blurShapeFrame TEXT, blurShapeMask TEXT)",
            "bwShapes (id INTEGER PRIMARY KEY AUTOINCREMENT, bwShapeId INTEGER, bwShapeIcon TEXT, bwShapeFrame TEXT, bwShapeMask TEXT)"
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // Each entry is prefixed with CREATE TABLE, so an entry must be a complete table
            // definition.
            db.execSQL("CREATE TABLE " + table);
        }
    }

    /**
     * The tables only cache downloads, so a new schema drops them and starts empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // This is the table name, cut from its entry at the first space.
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
        }
        onCreate(db);
    }
}
