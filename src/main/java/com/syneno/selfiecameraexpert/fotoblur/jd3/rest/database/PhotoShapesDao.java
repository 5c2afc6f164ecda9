/*
 * Stores photo shape entries in the photoShapes table and reads them back as ShapeItem objects.
 * Unlike the blur and black-and-white shape tables, rows here hold only an id, an icon path and a
 * frame path, with no mask. Each method opens and closes its own database handle.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse.ShapeItem;

import editor.core.data.local.storage.db.DatabaseHelper;

import java.util.ArrayList;

public class PhotoShapesDao {
    /**
     * Only three values are written; with no mask column, items read back never have setMask
     * called on them.
     */
    public void insert(Context context, int photoShapeId, String photoShapeIcon, String photoShapeFrame) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("photoShapeId", photoShapeId);
        contentValues.put("photoShapeIcon", photoShapeIcon);
        contentValues.put("photoShapeFrame", photoShapeFrame);
        db.insert("photoShapes", null, contentValues);
        db.close();
    }

    public ArrayList<ShapeItem> getAll(Context context) {
        ArrayList<ShapeItem> items = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM photoShapes", null);
        // An empty table leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                ShapeItem item = new ShapeItem();
                // Position takes the table's id column, and id takes photoShapeId.
                item.setPosition(cursor.getInt(cursor.getColumnIndex("id")));
                item.setId(cursor.getInt(cursor.getColumnIndex("photoShapeId")));
                item.setIcon(cursor.getString(cursor.getColumnIndex("photoShapeIcon")));
                item.setFrames(cursor.getString(cursor.getColumnIndex("photoShapeFrame")));
                items.add(item);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }
}
