/*
 * Checks SQLController on an in-app SQLite database. Each test starts from the three rows stored
 * in storeRows (web ids 30, 10 and 20, the last one marked deleted), then reads, updates or
 * deletes them, or checks MainActivity.trimCache on the cache folder.
 */
package com.galdabex.benke.dbhelper;

import android.app.Application;
import android.database.Cursor;

import com.galdabex.benke.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SQLControllerTest {
    /**
     * JUnit makes a new instance for each test in a fresh Robolectric environment, so every test
     * begins with exactly the three rows from storeRows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SQLController db = new SQLController(app);

    @Before
    public void storeRows() {
        db.open();
        // The sixth argument is the deleted flag: the row stored with 1 there is the one readData
        // leaves out.
        db.insertData(30, "तिसरी", "p3.jpg", "तिसरी तपशील", 0, 0);
        db.insertData(10, "पहिली", "p1.jpg", "पहिली तपशील", 1, 0);
        db.insertData(20, "काढलेली", "p2.jpg", "काढलेली तपशील", 0, 1);
        db.close();
    }

    @Test
    public void readDataLeavesOutDeletedRowsInWebIdOrderAndReadForAllDataKeepsThem() {
        // Used without open(); the cursor already sits on the first row, which is web id 10.
        Cursor shown = db.readData();
        assertEquals(2, shown.getCount());
        assertEquals(10, shown.getInt(1));
        shown.moveToNext();
        assertEquals(30, shown.getInt(1));
        // Ordered by web id, so the second row is 20, the deleted one.
        Cursor all = db.readForAllData();
        assertEquals(3, all.getCount());
        all.moveToNext();
        assertEquals("काढलेली", all.getString(2));
    }

    @Test
    public void rowsBeyondTheFirstCursorWindowAreRead() {
        // Each 'क' takes 3 bytes in UTF-8, so a row holds about 150 KB and 20 rows about 3 MB,
        // more than one 2 MB CursorWindow holds.
        char[] text = new char[50000];
        Arrays.fill(text, 'क');
        db.open();
        for (int n = 0; n < 20; n++) {
            db.insertData(100 + n, "लांब बातमी", "p1.jpg", new String(text), 0, 0);
        }
        db.close();
        Cursor shown = db.readData();
        int rows = 0;
        // A do-while loop, because the cursor starts on its first row; 22 rows is the 2 shown rows
        // plus the 20 long ones.
        do {
            rows++;
        } while (shown.moveToNext());
        assertEquals(22, rows);
        Cursor all = db.readForAllData();
        assertTrue(all.moveToLast());
        // The highest web id is 100 + 19.
        assertEquals(119, all.getInt(1));
        db.close();
    }

    @Test
    public void aRowFoundByWebIdIsUpdatedThenDeleted() {
        Cursor row = db.readFieldData(30);
        long pid = row.getLong(0);
        assertEquals("तिसरी", row.getString(2));
        assertEquals("p3.jpg", row.getString(3));
        assertEquals("तिसरी तपशील", row.getString(4));
        assertEquals(0, row.getInt(5));

        db.open();
        assertEquals(1, db.updateData(pid, 30, "तिसरी", "p3.jpg", "तिसरी तपशील", 1, 1));
        db.close();
        row = db.readFieldData(30);
        assertEquals(1, row.getInt(5));
        assertEquals(1, row.getInt(6));
        // Once web id 30 is marked deleted, only web id 10 is still shown.
        assertEquals(1, db.readData().getCount());

        db.open();
        db.deleteData(pid);
        db.close();
        assertEquals(0, db.readFieldData(30).getCount());
        assertEquals(2, db.readForAllData().getCount());
    }

    @Test
    public void trimCacheDeletesThePictureCacheWithItsFoldersAndKeepsTheRest() throws Exception {
        // The nested folders with a file in them show that trimCache removes folders that are not
        // empty.
        File pictures = new File(app.getCacheDir(), "picasso-cache/a/b");
        assertTrue(pictures.mkdirs());
        assertTrue(new File(pictures, "x.jpg").createNewFile());
        File photo = new File(app.getCacheDir(), "p1.jpg");
        assertTrue(photo.createNewFile());
        MainActivity.trimCache(app);
        assertFalse(new File(app.getCacheDir(), "picasso-cache").exists());
        assertTrue(photo.exists());
        assertTrue(MainActivity.deleteDir(photo));
        assertFalse(photo.exists());
    }
}
