/*
 * Creates a local SQLite database whose single account table stores, per row, a uid, account name,
 * password, token, timestamp, login type and phone. VERSION is 1 and onUpgrade is empty, so a
 * schema change needs both a higher VERSION and upgrade code.
 */
package com.bravotec.yygamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号数据库, 只有一张account表
 */
public class AccountDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yy_account.db";
    private static final int VERSION = 1;

    public AccountDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table account (_id integer primary key autoincrement, uid text, account text, pwd text,"
                + " token text, timestamp integer, login_type text, yy_phone text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
