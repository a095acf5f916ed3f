/*
 * Adds nothing to CommonTitleBarBase: each constructor passes its arguments straight up, so
 * layouts use this name while all building and click handling stay in the base.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar of the floating panel's pages; see CommonTitleBarBase.
 */
public class CommonTitleBar extends CommonTitleBarBase {

    public CommonTitleBar(Context context) {
        super(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
