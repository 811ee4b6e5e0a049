/*
 * Stores selected image paths in a one-column SQLite table, with calls to add a path, delete by
 * path, list all paths and clear the table. Each call gets the database from the helper when it
 * runs.
 */
package com.pribetec.jppntopdf.dataclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the paths of the images ticked in the album grid, one row a path.
 */
public class SQLLightDatabase extends SQLiteOpenHelper {
    static final String TABLE = "selectimage";
    static final String PATH = "path";

    public SQLLightDatabase(Context context) {
        // Opens selectimage.db at version 1; onCreate builds the table the first time the file is
        // created.
        super(context, "selectimage.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so adding a path twice gives two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (" + PATH + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addselectimage(String path) {
        ContentValues values = new ContentValues();
        values.put(PATH, path);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deletesave(String path) {
        // Deletes every row holding that path, duplicates included; a path that is absent deletes
        // nothing.
        getWritableDatabase().delete(TABLE, PATH + " = ?", new String[]{path});
    }

    public ArrayList<String> getselectImage() {
        ArrayList<String> paths = new ArrayList<>();
        // Reads every row without any filter or ORDER BY; an empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{PATH}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        cursor.close();
        return paths;
    }

    public void removeAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
