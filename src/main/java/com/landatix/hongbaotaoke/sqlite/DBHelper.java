/*
 * Opens the SQLite database "GuessLikeBean" at version 1. On first creation it builds one table,
 * GuessLikeBeanInfo, with an auto-increment id, a unique name, an is_choose integer and a short
 * strId.
 */
package com.landatix.hongbaotaoke.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(@Nullable Context context) {
        super(context, "GuessLikeBean", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because name is unique, a plain insert of a name that already exists fails with a
        // constraint error instead of adding a duplicate row.
        db.execSQL("create table GuessLikeBeanInfo(" +
                        "id Integer primary key autoincrement " +
                        ",name varchar(100) unique" +//unique关键字作用：保证数据库中的字段不会被重复。
                        ",is_choose Integer" +
                        ",strId varchar(10)" +
                        ")"

        );
    }

    /**
     * Android calls this only when the version passed to the constructor rises above 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
