/*
 * Resolves resource ids from their names at runtime with Resources.getIdentifier in the context's
 * own package, through one shortcut method per resource type.
 */
package com.bravotec.yygamesdk.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ResUtils {

    public static int getResId(Context context, String resName, String resType) {
        try {
            // getIdentifier returns 0 for a name that does not exist, so callers get 0 for a
            // missing resource; -1 comes only from an exception.
            return context.getResources().getIdentifier(resName, resType, context.getPackageName());
        } catch (Exception e) {
            return -1;
        }
    }
    public static int getDrawableId(Context cxt, String resName) {
        return getResId(cxt, resName, "drawable");
    }
    public static int getLayoutId(Context cxt, String resName) {
        return getResId(cxt, resName, "layout");
    }
    public static int getStyleId(Context cxt, String resName) {
        return getResId(cxt, resName, "style");
    }
    public static int getStyleableId(Context cxt, String resName) {
        return getResId(cxt, resName, "styleable");
    }
    public static int getViewId(Context cxt, String resName) {
        return getResId(cxt, resName, "id");
    }

    public static int getAttrId(Context cxt, String resName) {
        return getResId(cxt, resName, "attr");
    }
    public static TypedArray obtainStyledAttrs(Context cxt, String name, AttributeSet attrs) {
        // Builds a one-element attribute array from the named attr, so the returned TypedArray
        // holds it at index 0; the caller must recycle it.
        return cxt.obtainStyledAttributes(attrs, new int[]{getAttrId(cxt, name)});
    }
}
