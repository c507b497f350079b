/*
 * Checks that DBHelper's GuessLikeBeanInfo table keeps a single row when the same name is inserted
 * twice. The count of one depends on how DBHelper declares that table, as nothing in the test
 * removes the duplicate.
 */
package com.landatix.hongbaotaoke.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    @Test
    public void searchHistoryKeepsEachKeywordOnce() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("name", "phone case");
        v.put("is_choose", 0);
        db.insert("GuessLikeBeanInfo", null, v);
        // A refused insert returns -1 instead of throwing, so only the row count shows what
        // happened to the repeat.
        db.insert("GuessLikeBeanInfo", null, v);
        try (Cursor c = db.rawQuery("select name from GuessLikeBeanInfo", null)) {
            assertEquals(1, c.getCount());
        }
    }
}
