/*
 * Gives the holder an Android Context through getCxt.
 */
package com.bravotec.yygamesdk.frame.user.account;

import android.content.Context;

public interface AccountView {

    Context getCxt();
}
