package com.bravotec.yygamesdk.util;

import android.content.Context;
import android.widget.Toast;

import com.bravotec.yygamesdk.etoast.ToastHelper;

public class ToastUtils {
    private static Toast toast;

    /**
     * One toast is reused, so a new message replaces the one on screen instead of queueing.
     */
    public static void showToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(ToastHelper.getContext(context), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
