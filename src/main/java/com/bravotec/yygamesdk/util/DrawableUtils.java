/*
 * Looks up a drawable by its resource name through ResUtils and loads it from the context's
 * resources.
 */
package com.bravotec.yygamesdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableUtils {
    public static Drawable getDrawable(Context cxt, String name) {
        int resId = ResUtils.getResId(cxt, name, "drawable");
        return cxt.getResources().getDrawable(resId);
    }
}
