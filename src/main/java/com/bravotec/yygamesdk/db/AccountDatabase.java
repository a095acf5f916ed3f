/*
 * Process-wide singleton over AccountDbHelper that stores saved accounts in the account table, one
 * row per uid. saveAccount writes a row stamped with the current time and updates it if the uid
 * exists. deleteAccount removes rows that match a caller-supplied clause, and queryAccounts
 * returns every row, newest first.
 */
package com.bravotec.yygamesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

public class AccountDatabase {

    private static AccountDatabase instance;
    private AccountDbHelper dbHelper;
    private SQLiteDatabase database;

    private AccountDatabase(Context context) {
        dbHelper = new AccountDbHelper(context);
    }

    public static AccountDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountDatabase.class) {
                if (instance == null) {
                    // Keeps only the application context, so the singleton never holds an
                    // Activity.
                    instance = new AccountDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        // The timestamp is refreshed on every save, so the account saved most recently sorts first
        // in queryAccounts.
        values.put("timestamp", new Date().getTime());
        values.put("login_type", loginType);
        values.put("yy_phone", phone);

        database = dbHelper.getWritableDatabase();
        // A lookup by uid decides between update and insert. For example, saving an existing uid
        // replaces all its fields and its timestamp instead of adding a second row.
        Cursor cursor = database.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        if (cursor.getCount() > 0) {
            // update操作
            database.update("account", values, "uid = ?", new String[]{uid});
        } else {
            // insert操作
            database.insert("account", null, values);
        }
        cursor.close();
    }

    public boolean deleteAccount(String whereClause, String[] whereArgs) {
        database = dbHelper.getWritableDatabase();
        int rows = database.delete("account", whereClause, whereArgs);
        // Returns true when at least one row matched the clause.
        return rows > 0;
    }

    /**
     * 获取所有账号，按时间从最近到最远排序
     */
    public Cursor queryAccounts() {
        database = dbHelper.getReadableDatabase();
        // The caller owns the returned cursor and must close it.
        return database.query("account", null, null, null, null, null, "timestamp DESC");
    }
}
