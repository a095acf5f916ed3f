/*
 * Shows a title, an optional message and one button, loading the theme, layout and view ids by
 * name through ResUtils. Text set before the dialog is shown is kept in fields and applied in
 * onCreate; setters called later also update the views directly. An empty title or button text
 * leaves the layout's own text, while an empty message hides the message view. Pressing the button
 * reports 1 to the listener and then dismisses the dialog.
 */
package com.bravotec.yygamesdk.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.ResUtils;

/**
 * 包括标题、消息内容、一个按钮
 */
public class ConfirmOneBtnDialog extends BaseDialog implements View.OnClickListener{

    private TextView titleTV;
    private TextView msgTV;
    private TextView confirmTV;
    private String title;
    private String msg;
    private String btnText;
    private DialogOnBtnClickListener onBtnClickListener = null;

    private Context context;

    public ConfirmOneBtnDialog(Context context) {
        super(context, ResUtils.getStyleId(context, "libdroid_dialog_theme"));
        this.context=context;
    }

    /**
     * Returns null until onCreate has run, as the other view getters do.
     */
    public TextView getConfirmTV() {
        return confirmTV;
    }

    public TextView getMsgTV() {
        return msgTV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    @Override
    public void onClick(View view) {
        // The listener runs before dismiss, so the dialog is still showing when it is called; 1 is
        // the same confirm code that ConfirmTwoBtnDialog reports.
        if (onBtnClickListener != null) {
            onBtnClickListener.onBtnClick(1);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(context, "yy_dialog_confirm_one_btn_view"));
        setWindowWidth();
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        titleTV = findViewById(ResUtils.getViewId(context, "title_tv"));
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }

        msgTV = findViewById(ResUtils.getViewId(context, "msg_tv"));
        // Lets a message taller than its view be scrolled by dragging.
        msgTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(msg)) {
            msgTV.setVisibility(View.VISIBLE);
            msgTV.setText(msg);
        } else {
            msgTV.setVisibility(View.GONE);
        }

        confirmTV = findViewById(ResUtils.getViewId(context, "confirm_tv"));
        confirmTV.setOnClickListener(this);
        if (!TextUtils.isEmpty(btnText)) {
            confirmTV.setText(btnText);
        }
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
        if (confirmTV != null&&!TextUtils.isEmpty(btnText)) {
            confirmTV.setText(btnText);
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
        // Before onCreate the value is only stored, and onCreate applies it.
        if (msgTV==null){
            return;
        }
        if (TextUtils.isEmpty(msg)){
            msgTV.setVisibility(View.GONE);
            return;
        }
        msgTV.setVisibility(View.VISIBLE);
        msgTV.setText(this.msg);
    }

    public void setOnBtnClickListener(DialogOnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleTV != null&&!TextUtils.isEmpty(title)) {
            titleTV.setText(this.title);
        }
    }
}
