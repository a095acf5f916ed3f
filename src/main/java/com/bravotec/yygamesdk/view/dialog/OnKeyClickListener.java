package com.bravotec.yygamesdk.view.dialog;

import android.view.KeyEvent;

/**
 * Sees a dialog's key events before the dialog handles them (BaseDialog).
 */
public interface OnKeyClickListener {
    void onKeyDown(int keyCode, KeyEvent event);

    void onKeyLongPress(int keyCode, KeyEvent event);

    void onKeyUp(int keyCode, KeyEvent event);
}
