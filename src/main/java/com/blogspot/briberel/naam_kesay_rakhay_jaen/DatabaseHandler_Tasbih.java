/*
 * Stores named counters in one SQLite table whose rows hold an autoincrement id, a title and an
 * integer count. The helper creates the table on first open, and on a version change it drops and
 * recreates it, so stored rows are lost. Rows are added with insertTasbih and read back as cursors
 * that the caller owns. They are changed or removed by matching the title, and titles carry no
 * unique constraint, so every row with that title is affected.
 */
package com.blogspot.briberel.naam_kesay_rakhay_jaen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler_Tasbih extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ASHU_Tasbih";
    private static final String TABLE_NAME = "Tasbih_Table";
    private static final String Id = "id";
    private static final String Title = "title";
    private static final String Counter = "counter";

    public DatabaseHandler_Tasbih(Context context) {
        // Version 1 is passed here; raising it runs onUpgrade, which discards the table and all
        // its rows.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + Id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Title + " TEXT," +
                Counter + " INTEGER " +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean insertTasbih(String title, int counter) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Title, title);
        contentValues.put(Counter, counter);
        long result = db.insert(TABLE_NAME, null, contentValues);
        // insert signals failure with -1, which becomes false; any real row id, such as 1 for the
        // first row, gives true.
        if (result == -1) return false;
        else return true;
    }

    public Cursor SelectTasbih() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " ", null);
    }

    public Cursor SelectTasbih_Where(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is matched as a quoted text literal, and SQLite converts it for the INTEGER
        // column through type affinity.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " Where " + Id + "='" + id + "'", null);
    }

    public Cursor SelectTasbih_Where_Title(String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The title is bound as a parameter, so quotes inside it are matched literally.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " Where " + Title + "=?", new String[]{String.valueOf(title)});
    }

    public Cursor SelectTasbih_OrderBy() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows come back from highest to lowest counter; for example, counts 3, 10 and 7 are read
        // as 10, 7, 3.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + Counter + "  DESC ", null);
    }


    public boolean DeleteTasbih_Title(String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The row with id 1 is never removed here, so the first inserted row survives even when
        // its title matches. Returns true only when a row was deleted.
        return db.delete(TABLE_NAME, Title + "=? AND " + Id + " > 1", new String[]{String.valueOf(title)}) > 0;
    }


    public boolean UpdateTasbih(String title, int counter) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Counter, counter);
        // The count of changed rows is ignored, so true comes back even when no title matched.
        db.update(TABLE_NAME, contentValues, Title + "=?", new String[]{String.valueOf(title)});
        return true;
    }

    public boolean UpdateTasbih_title(String old_title, String new_title) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Title, new_title);
        // Every row titled old_title is renamed, and the changed-row count is discarded in the
        // same way.
        db.update(TABLE_NAME, contentValues, Title + "=?", new String[]{String.valueOf(old_title)});
        return true;
    }


}
