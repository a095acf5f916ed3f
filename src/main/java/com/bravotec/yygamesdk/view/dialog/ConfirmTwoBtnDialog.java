/*
 * Like the one-button confirm dialog, but with a cancel button and a confirm button; it also
 * resolves the theme, layout and ids by name through ResUtils. Text given before showing is stored
 * and applied in onCreate, and setters called afterward also update the views. An empty title or
 * button text keeps the layout's default, and an empty message hides the message view. A click
 * reports 0 for cancel or 1 for confirm to the optional listener, then dismisses; touches outside
 * do not close the dialog.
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
 * 包括标题、消息内容、两个按钮
 */
public class ConfirmTwoBtnDialog extends BaseDialog implements View.OnClickListener{

    private TextView titleTV;
    private TextView msgTV;
    private TextView cancelTV;
    private TextView confirmTV;
    private String msg;
    private String title;
    /**
     * null means the button keeps the label from the layout.
     */
    private String confirmText = null;
    private String cancelText = null;
    private DialogOnBtnClickListener onBtnClickListener = null;

    private Context mContext;

    public ConfirmTwoBtnDialog(Context context) {
        super(context, ResUtils.getStyleId(context, "libdroid_dialog_theme"));
        this.mContext=context;
    }

    /**
     * The view getters return null until onCreate has found the views.
     */
    public TextView getCancelTV() {
        return cancelTV;
    }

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
        // Views are compared by identity, so a click from any other view that uses this listener
        // is ignored and leaves the dialog open.
        if (view == cancelTV) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onBtnClick(0);
            }
            dismiss();
        } else if (view == confirmTV) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onBtnClick(1);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(mContext, "yy_dialog_confirm_two_btn_view"));
        setWindowWidth();
        setCanceledOnTouchOutside(false);
        titleTV = findViewById(ResUtils.getViewId(mContext, "title_tv"));
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }

        msgTV = findViewById(ResUtils.getViewId(mContext, "msg_tv"));
        // Lets a message taller than its view be scrolled by dragging.
        msgTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(msg)) {
            msgTV.setVisibility(View.VISIBLE);
            msgTV.setText(msg);
        } else {
            msgTV.setVisibility(View.GONE);
        }

        cancelTV = findViewById(ResUtils.getViewId(mContext, "cancel_tv"));
        cancelTV.setOnClickListener(this);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTV.setText(cancelText);
        }

        confirmTV = findViewById(ResUtils.getViewId(mContext, "confirm_tv"));
        confirmTV.setOnClickListener(this);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmTV.setText(confirmText);
        }
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        // The label changes only when the view exists and the text is non-empty; an empty value is
        // just stored, and a later onCreate then keeps the layout's default.
        if (cancelTV != null&&!TextUtils.isEmpty(cancelText)) {
            cancelTV.setText(cancelText);
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (confirmTV != null&&!TextUtils.isEmpty(confirmText)) {
            confirmTV.setText(confirmText);
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
        // Until onCreate has run, the message is only stored.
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
