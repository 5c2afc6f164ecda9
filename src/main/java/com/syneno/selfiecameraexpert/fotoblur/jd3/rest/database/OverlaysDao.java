/*
 * Records overlay images in the overlays table and returns them as OverlayImage objects. Unlike
 * most of the other tables, this one uses snake_case column names. insert adds one id and image
 * path per call, and getAll maps each row to an item. Each call opens and closes its own database
 * handle.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.OverlayResponse.OverlayCategory.OverlayImage;

import editor.core.data.local.storage.db.DatabaseHelper;

import java.util.ArrayList;

public class OverlaysDao {
    /**
     * Stores the pair as one new row; the column names must match overlay_id and overlay_image
     * exactly, because getAll reads them back by those names.
     */
    public void insert(Context context, int overlay_id, String overlay_image) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("overlay_id", overlay_id);
        contentValues.put("overlay_image", overlay_image);
        db.insert("overlays", null, contentValues);
        db.close();
    }

    public ArrayList<OverlayImage> getAll(Context context) {
        ArrayList<OverlayImage> items = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM overlays", null);
        // No rows means an empty result list.
        if (cursor.moveToFirst()) {
            do {
                OverlayImage item = new OverlayImage();
                // Position comes from the table's id column and id comes from overlay_id.
                item.setPosition(cursor.getInt(cursor.getColumnIndex("id")));
                item.setId(cursor.getInt(cursor.getColumnIndex("overlay_id")));
                item.setOriginal(cursor.getString(cursor.getColumnIndex("overlay_image")));
                items.add(item);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }
}
