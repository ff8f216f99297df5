/*
 * Defines the local SQLite database app_db.db and its single products table of articles. The table
 * is created on first open and recreated empty on any version upgrade. SQLiteOpenHelper chooses
 * between onCreate and onUpgrade by comparing DATABASE_VERSION with the stored version.
 */
package com.galdabex.benke.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "app_db.db";
    public static final String DATABASE_TABLE = "products";

    /**
     * All Table Columns names here
     */
    public static final String KEY_ROWID = "pid";
    public static final String KEY_WEB_ID = "webpid";
    public static final String KEY_NAME = "name";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_DESCP = "description";
    public static final String KEY_IS_READ = "isread";
    public static final String KEY_DEL = "del";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops all stored rows.
     */
    public static final int DATABASE_VERSION = 1;


    /**
     * Constructor of the class
     * @param context - the context of the activity
     */
    public DbHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // isread defaults to 0, so inserted rows start unread, and SQLite assigns pid through
        // AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + DATABASE_TABLE +" (" + KEY_ROWID +
                " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_WEB_ID + " INTEGER " + "NOT NULL, "
                + KEY_NAME + " TEXT NOT NULL, " + KEY_IMAGE + " TEXT " + "NOT NULL, "
                + KEY_DESCP + " TEXT NOT NULL, " + KEY_IS_READ + " INTEGER " + "NOT NULL DEFAULT 0" +
                ", " + KEY_DEL + " INTEGER NOT NULL); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrading from version 1 drops the table without IF EXISTS, while other versions use IF
        // EXISTS; both paths recreate it empty.
        if (oldVersion == 1) {

            db.execSQL("DROP TABLE " + DATABASE_TABLE);
            onCreate(db);
        }
        else {

            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }
}
