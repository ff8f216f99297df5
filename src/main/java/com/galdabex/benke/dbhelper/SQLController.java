package com.galdabex.benke.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SQLController {

    private DbHelper dbhelper;
    private Context ourcontext;
    private SQLiteDatabase database;


    /**
     * Constructor of the class
     * @param c  - the context of the activity
     */
    public SQLController(Context c) {

        ourcontext = c;
    }

    /**
     * Opens SQLite connection
     * @return this controller
     * @throws SQLException
     */
    public SQLController open() throws SQLException {

        // The controller keeps one helper; opening again while open reuses its database, and close
        // ends it.
        if (dbhelper == null) {
            dbhelper = new DbHelper(ourcontext);
        }
        database = dbhelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes connection to database
     */
    public void close() {

        dbhelper.close();
    }

    /**
     * Inserts a row into SQLite;
     * @param webpid The online database id
     * @param name The name of the article
     * @param image The Image of the article
     * @param descp The description of the article
     * @param isread 1 or 0 depending whether the article is read or not
     */
    public void insertData(int webpid, String name, String image,String descp,
            int isread, int del) {

        ContentValues cv = new ContentValues();
        cv.put(DbHelper.KEY_WEB_ID, webpid);
        cv.put(DbHelper.KEY_NAME, name);
        cv.put(DbHelper.KEY_IMAGE, image);
        cv.put(DbHelper.KEY_DESCP, descp);
        cv.put(DbHelper.KEY_IS_READ, isread);
        cv.put(DbHelper.KEY_DEL, del);
        // insert returns -1 on failure, and that value is ignored here.
        database.insert(DbHelper.DATABASE_TABLE, null, cv);
    }


    /**
     * Reads data from SQLite
     * @return cursor only those rows with del = 0
     */
    public Cursor readData() {

        // readData opens the connection itself, so callers need not call open first; they close
        // the controller once the cursor has been read.
        open();

        // Only rows with del = 0 are returned, ordered by web id ascending.
        Cursor c = database.rawQuery("SELECT * FROM " + DbHelper.DATABASE_TABLE + " WHERE "
                + DbHelper.KEY_DEL + "=0" + " ORDER BY " + DbHelper.KEY_WEB_ID + " ASC", null);
        if (c != null) {
            // The cursor is moved to the first row; with no rows, moveToFirst returns false and
            // the cursor stays empty.
            c.moveToFirst();
        }
        return c;
    }


    /**
     * Reads data from Sqlite and returns all the rows even with DEL = 1
     * @return cursor
     */
    public Cursor readForAllData() {

    open();

    // Unlike readData, deleted rows are included.
    Cursor c = database.rawQuery("SELECT * FROM " + DbHelper.DATABASE_TABLE + " ORDER BY "
            + DbHelper.KEY_WEB_ID + " ASC", null);
        if (c != null) {
        c.moveToFirst();
    }
    return c;
}

    /**
     * Gets the data of the row with the given web id from SQLite
     * @param webpid The web id of the row
     * @return cursor
     */
    public Cursor readFieldData(int webpid) {

        String[] allColumns = new String[] { DbHelper.KEY_ROWID, DbHelper.KEY_WEB_ID, DbHelper.KEY_NAME,
                DbHelper.KEY_IMAGE, DbHelper.KEY_DESCP, DbHelper.KEY_IS_READ, DbHelper.KEY_DEL };

        open();
        // The web id is joined straight into the where clause; an int keeps this to a plain
        // number.
        Cursor c = database.query(DbHelper.DATABASE_TABLE, allColumns, DbHelper.KEY_WEB_ID + "="
            + webpid, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        close();
        return c;
    }

    /**
     * Updates the particular article by using the id
     * @param pid The ID of the row
     * @param webpid the WebId of the row
     * @param name The name of the article
     * @param image The image of the article
     * @param descp The description of the article
     * @param isread 1 or 0 depending on whether it is read or not
     * @return Number of rows affected
     */
    public int updateData(long pid, int webpid, String name, String image, String descp,
        int isread, int del) {

        // Every column is overwritten, so callers must pass current values for fields they do not
        // mean to change.
        ContentValues cvUpdate = new ContentValues();
        cvUpdate.put(DbHelper.KEY_WEB_ID, webpid);
        cvUpdate.put(DbHelper.KEY_NAME, name);
        cvUpdate.put(DbHelper.KEY_IMAGE, image);
        cvUpdate.put(DbHelper.KEY_DESCP, descp);
        cvUpdate.put(DbHelper.KEY_IS_READ, isread);
        cvUpdate.put(DbHelper.KEY_DEL, del);
        // Needs open to have been called first, since database is only set there.
        int rows = database.update(DbHelper.DATABASE_TABLE, cvUpdate, DbHelper.KEY_ROWID + " = " +
                pid, null);
        return rows;
    }

    /**
     *Deletes a particular article by its id
     * @param memberID the ID of the row
     */
    public void deleteData(long memberID) {
        // This removes the row itself; to hide a row from readData, update it with del = 1
        // instead.
        database.delete(DbHelper.DATABASE_TABLE, DbHelper.KEY_ROWID + "=" + memberID, null);
    }
}
