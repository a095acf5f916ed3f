/*
 * Base class for the SDK's dialogs: it lets a caller observe key presses and gives the window a
 * fixed width. Each key callback first passes the event to the optional OnKeyClickListener, then
 * runs Dialog's own handling and returns its result. The listener can therefore watch keys but
 * cannot change the result. Subclasses call setWindowWidth in onCreate, right after
 * setContentView.
 */
package com.bravotec.yygamesdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bravotec.yygamesdk.util.DensityUtils;

abstract public class BaseDialog extends Dialog {

    protected OnKeyClickListener onKeyClickListener;

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyClickListener != null) {
            onKeyClickListener.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (onKeyClickListener != null) {
            onKeyClickListener.onKeyLongPress(keyCode, event);
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyClickListener != null) {
            onKeyClickListener.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        this.onKeyClickListener = onKeyClickListener;
    }

    protected void setWindowWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Uses the smaller screen side, so the dialog spans the short edge: on a 1080x1920 screen
        // it is 1080 px wide in either orientation, and its height wraps the content.
        int width = Math.min(DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext()));
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

}
