// Stand-in for the device identifier service's library loader (JLibrary). It loads nothing.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
