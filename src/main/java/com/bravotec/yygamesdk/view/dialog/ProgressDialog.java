/*
 * Creates its layout lazily in onCreate, so setMsg may be called before the dialog is shown. The
 * text is stored in msg and copied into msgTV once it exists, so a message set before or after
 * show is displayed either way.
 */
package com.bravotec.yygamesdk.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.ResUtils;

/**
 * A spinner with a message (layout yy_dialog_progress), shown while a request runs.
 */
public class ProgressDialog extends BaseDialog {

    private TextView msgTV;
    private String msg;

    public ProgressDialog(Context context) {
        super(context, ResUtils.getStyleId(context, "libdroid_dialog_theme"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getContext(), "yy_dialog_progress"));
        // Touching outside does not dismiss the spinner while a request is still running.
        setCanceledOnTouchOutside(false);
        msgTV = findViewById(ResUtils.getViewId(getContext(), "msg_tv"));
        msgTV.setText(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
        // msgTV is null until onCreate runs; the stored msg is applied there instead.
        if (msgTV != null) {
            msgTV.setText(msg);
        }
    }
}
