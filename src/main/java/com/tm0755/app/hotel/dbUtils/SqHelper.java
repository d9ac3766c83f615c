/*
 * Opens a database holding only cart_table, created from DbConstants.CREATE_CART; it defines no
 * read or write methods of its own.
 */
package com.tm0755.app.hotel.dbUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sqlite的帮助类
 */

public class SqHelper extends SQLiteOpenHelper {
    public SqHelper(Context context, String DBname, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DBname, factory, version);
    }

    public SqHelper(Context context, String DBname, int version) {
        this(context, DBname, null, version);
    }

    public SqHelper(Context context, String DBname) {
        this(context, DBname, null, DbConstants.DB_VERSION);
    }

    @Override

    /**
     * 第一次创建数据库的时候调用这个方法
     *
     */
    public void onCreate(SQLiteDatabase db) {
        // CREATE_CART has no if not exists, which holds up here because onCreate only runs for a
        // new database file or right after the drop in onUpgrade.
        db.execSQL(DbConstants.CREATE_CART);
    }

    /**
     * 更新数据库的时候调用
     *
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the cart table with all its rows and recreates it empty.
        String dropTable = "DROP TABLE IF EXISTS cart_table";
        db.execSQL(dropTable);
        // 执行创建
        onCreate(db);
    }
}
