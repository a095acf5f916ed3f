/*
 * Wraps a cursor over the account table and turns its current row into an AccountInfo. Each of the
 * seven fields is read by column name, so column order in the query does not matter.
 */
package com.bravotec.yygamesdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.bravotec.yygamesdk.bean.AccountInfo;

/**
 * 用来封装从查询Account数据库返回的Cursor
 */
public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads the row the cursor is currently on, so the caller must move the cursor to a valid row
     * first.
     */
    public AccountInfo getAccountInfo(){
        String uid = getString(getColumnIndex("uid"));
        String account = getString(getColumnIndex("account"));
        String pwd = getString(getColumnIndex("pwd"));
        String token = getString(getColumnIndex("token"));
        String loginType = getString(getColumnIndex("login_type"));
        String phone = getString(getColumnIndex("yy_phone"));
        long timestamp = getLong(getColumnIndex("timestamp"));

        return new AccountInfo(uid, account, pwd, token, loginType, phone, timestamp);
    }
}
