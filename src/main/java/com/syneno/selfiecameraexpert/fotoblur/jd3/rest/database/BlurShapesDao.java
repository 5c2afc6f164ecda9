/*
 * Persists blur shape entries in the blurShapes table and reads them back as ShapeItem objects;
 * each entry holds an icon path, a frame path and a mask path. insert adds one row per call, and
 * getAll copies every row into a new list in the order the cursor returns them. Each method gets a
 * fresh writable handle from DatabaseHelper and closes it itself, so nothing stays open between
 * calls.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse.ShapeItem;

import editor.core.data.local.storage.db.DatabaseHelper;

import java.util.ArrayList;

public class BlurShapesDao {
    /**
     * All four values go into one new row; SQLiteDatabase.insert returns -1 on failure rather than
     * throwing, and because this method returns void the caller cannot tell whether the row was
     * written.
     */
    public void insert(Context context, int blurShapeId, String blurShapeIcon, String blurShapeFrame, String blurShapeMask) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("blurShapeId", blurShapeId);
        contentValues.put("blurShapeIcon", blurShapeIcon);
        contentValues.put("blurShapeFrame", blurShapeFrame);
        contentValues.put("blurShapeMask", blurShapeMask);
        db.insert("blurShapes", null, contentValues);
        db.close();
    }

    public ArrayList<ShapeItem> getAll(Context context) {
        ArrayList<ShapeItem> items = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM blurShapes", null);
        // With no rows moveToFirst is false and the list stays empty; otherwise the do-while reads
        // the first row before it advances.
        if (cursor.moveToFirst()) {
            do {
                ShapeItem item = new ShapeItem();
                // Position takes the table's id column, kept separate from the blurShapeId value
                // that becomes id.
                item.setPosition(cursor.getInt(cursor.getColumnIndex("id")));
                item.setId(cursor.getInt(cursor.getColumnIndex("blurShapeId")));
                item.setIcon(cursor.getString(cursor.getColumnIndex("blurShapeIcon")));
                item.setFrames(cursor.getString(cursor.getColumnIndex("blurShapeFrame")));
                item.setMask(cursor.getString(cursor.getColumnIndex("blurShapeMask")));
                items.add(item);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }
}
