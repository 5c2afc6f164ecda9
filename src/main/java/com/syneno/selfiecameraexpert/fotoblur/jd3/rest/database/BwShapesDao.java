/*
 * Keeps black-and-white shape entries in the bwShapes table, using the same column layout as the
 * blur shapes, and returns them as ShapeItem objects. insert writes one row with an id, an icon, a
 * frame and a mask. getAll reads every row back with all four values plus the table's id. Each
 * call opens and closes its own database handle, so calls do not depend on one another.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse.ShapeItem;

import editor.core.data.local.storage.db.DatabaseHelper;

import java.util.ArrayList;

public class BwShapesDao {
    /**
     * Writes a single row; nothing here checks for duplicates, so the same bwShapeId passed twice
     * is handed to SQLite twice.
     */
    public void insert(Context context, int bwShapeId, String bwShapeIcon, String bwShapeFrame, String bwShapeMask) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("bwShapeId", bwShapeId);
        contentValues.put("bwShapeIcon", bwShapeIcon);
        contentValues.put("bwShapeFrame", bwShapeFrame);
        contentValues.put("bwShapeMask", bwShapeMask);
        db.insert("bwShapes", null, contentValues);
        db.close();
    }

    public ArrayList<ShapeItem> getAll(Context context) {
        ArrayList<ShapeItem> items = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM bwShapes", null);
        // An empty table skips the loop, so the method returns an empty list and not null.
        if (cursor.moveToFirst()) {
            do {
                ShapeItem item = new ShapeItem();
                // The row's id column fills position, and bwShapeId fills id.
                item.setPosition(cursor.getInt(cursor.getColumnIndex("id")));
                item.setId(cursor.getInt(cursor.getColumnIndex("bwShapeId")));
                item.setIcon(cursor.getString(cursor.getColumnIndex("bwShapeIcon")));
                item.setFrames(cursor.getString(cursor.getColumnIndex("bwShapeFrame")));
                item.setMask(cursor.getString(cursor.getColumnIndex("bwShapeMask")));
                items.add(item);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }
}
