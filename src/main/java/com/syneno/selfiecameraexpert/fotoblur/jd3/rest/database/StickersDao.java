/*
 * Saves sticker images to the stickers table and loads them as StickerImage objects. Each row
 * holds a sticker_id and an image path. Each call opens its own database handle through
 * DatabaseHelper and closes it before returning, so calls share no state.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.StickerResponse.StickerCategory.StickerImage;

import editor.core.data.local.storage.db.DatabaseHelper;

import java.util.ArrayList;

public class StickersDao {
    /**
     * Inserts one row; because the method returns void, a failed insert is not visible to the
     * caller.
     */
    public void insert(Context context, int sticker_id, String sticker_image) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sticker_id", sticker_id);
        contentValues.put("sticker_image", sticker_image);
        db.insert("stickers", null, contentValues);
        db.close();
    }

    public ArrayList<StickerImage> getAll(Context context) {
        ArrayList<StickerImage> items = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM stickers", null);
        // The do-while runs only after moveToFirst succeeds, so an empty table returns an empty
        // list.
        if (cursor.moveToFirst()) {
            do {
                StickerImage item = new StickerImage();
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setId(cursor.getInt(cursor.getColumnIndex("sticker_id")));
                // The sticker_image column supplies the path stored as original.
                item.setOriginal(cursor.getString(cursor.getColumnIndex("sticker_image")));
                items.add(item);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }
}
