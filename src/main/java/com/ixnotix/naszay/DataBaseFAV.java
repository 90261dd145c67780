/*
 * Keeps favourite songs in a single SQLite table with an ID, a name, a duration stored as text and
 * an integer src. insertData adds a row, getAllData hands back a cursor over every row, and
 * isSongHere checks membership by src. deleteDataFromTable1 removes rows by name, so membership
 * and deletion use different keys.
 */
package com.ixnotix.naszay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseFAV extends SQLiteOpenHelper {
    private static final String TAG = "DataBaseFAV";
    public static final String DATABASE_NAME ="Fav.db";
    public static final String  TABLE_SONG = "song_table";
    public static final String COL0_ID = "ID";
    public static final String COL1_NAME = "name";
    public static final String COL2_DAIRATION = "diration";
    public static final String COL3_SRC = "src";

    public DataBaseFAV( Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table and every stored
        // favourite.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because callers read cursors by index: 1 is name, 2 is diration, 3
        // is src.
        db.execSQL("CREATE TABLE " + TABLE_SONG +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "diration TEXT," +
                "src INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SONG);
        onCreate(db);
    }

    public boolean  insertData(Song song){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(COL1_NAME, song.getName());
        contentValues.put(COL2_DAIRATION, song.getDiration());
        contentValues.put(COL3_SRC, song.getSrc());

        // insert returns -1 on failure or the new row ID on success. Nothing checks for
        // duplicates, so adding the same song twice stores two rows.
        long Result = sqLiteDatabase.insert(TABLE_SONG, null, contentValues);
        Log.d(TAG, "insertData: " + Result);
        if (Result == -1)
            return false;
        else
            return true;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getAllData(){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.rawQuery("select * from " + TABLE_SONG,null);
    }
    boolean isSongHere(Song song){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor =  sqLiteDatabase.rawQuery("select * from " + TABLE_SONG,null);
        boolean flag = false;
        // Every row is scanned with no early exit; the result is true if any row's src equals the
        // song's src.
        while (cursor.moveToNext()){
            if (cursor.getInt(3) == song.getSrc())
                flag = true;
        }
        cursor.close();
        return flag == true;
    }

    public Integer deleteDataFromTable1( Song song) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted: every row with that name, or 0 if none match.
        return db.delete(TABLE_SONG, "name =?", new String[] {song.getName()} );
    }
}
