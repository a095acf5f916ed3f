/*
 * Reports whether the local account table has no rows by counting the rows of the AccountDatabase
 * accounts query.
 */
package com.bravotec.yygamesdk.frame.user.account;

import android.content.Context;
import android.database.Cursor;

import com.bravotec.yygamesdk.db.AccountDatabase;

public class AccountTableChecker {

    /**
     * 返回true为表为空
     * @param cxt
     * @return
     */
    public boolean isEmpty(Context cxt) {
        AccountDatabase database = AccountDatabase.getInstance(cxt);
        // The cursor is closed right after its count is read, so no cursor stays open whatever the
        // result; a count of zero gives true.
        Cursor cursor = database.queryAccounts();
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return false;
        }
        return true;
    }
}
