/*
 * Customer-service page of the floating panel. It shows the configured contact number and, when
 * AppConfig.gzhAccount is not empty, a second account with its own copy link. Tapping the number
 * tries to open a chat through a deep-link intent, and the copy links put the shown text on the
 * clipboard and confirm with a toast. init, called from the BallBaseView constructor, inflates the
 * layout, finds the views and then binds the data.
 */
package com.bravotec.yygamesdk.frame.ball;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.util.LogUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ToastUtils;

public class FloatCustomerView extends BallBaseView implements View.OnClickListener {

    private TextView copyQqText;

    private TextView customerQqText;

    private TextView gzhText;

    private TextView copyGzhText;

    private TextView gzhLabelText;

    public FloatCustomerView(Context context, FloatContainerView container) {
        super(context, container);
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label given to ClipData only describes the clip; the plain text is what gets pasted.
        ClipData clip = ClipData.newPlainText("qq", text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast(context, "复制成功");
    }

    @Override
    public void init() {
        // Inflated into this view itself, so the views found below are children of the page.
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_float_customer_view"), this);
        customerQqText = (TextView) findViewById(ResUtils.getViewId(context, "customer_qq_tv"));
        copyQqText = (TextView) findViewById(ResUtils.getViewId(context, "copy_qq_tv"));
        gzhLabelText = (TextView) findViewById(ResUtils.getViewId(context, "gzh_label_tv"));
        gzhText = (TextView) findViewById(ResUtils.getViewId(context, "gzh_tv"));
        copyGzhText = (TextView) findViewById(ResUtils.getViewId(context, "copy_gzh_tv"));
        bindData();
    }

    public void bindData() {
        copyQqText.setOnClickListener(this);
        customerQqText.setText(AppConfig.customerQq);
        // setFlags replaces all paint flags, so anti-aliasing has to be switched back on after it.
        customerQqText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        customerQqText.getPaint().setAntiAlias(true);//抗锯齿
        customerQqText.setOnClickListener(this);
        // The second-account row and its click handler are set up only when a value is configured;
        // otherwise the layout's default visibility stays.
        if (!TextUtils.isEmpty(AppConfig.gzhAccount)) {
            gzhLabelText.setVisibility(VISIBLE);
            gzhText.setVisibility(VISIBLE);
            copyGzhText.setVisibility(VISIBLE);
            gzhText.setText(AppConfig.gzhAccount);
            copyGzhText.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        if (view == customerQqText) {
            try {
                // The shown number is trimmed and put into the chat URI. FLAG_ACTIVITY_NEW_TASK
                // lets the start work from a non-activity context, and if no app handles the URI
                // the exception is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + customerQqText.getText().toString().trim() + "&version=1"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.logError("未安装QQ");
            }
        } else if (view == copyQqText) {
            copyToClipboard(customerQqText.getText().toString().trim());
        } else if (view == copyGzhText) {
            copyToClipboard(gzhText.getText().toString().trim());
        }
    }

    @Override
    public void onDestroy() {
        //view销毁时 回调
    }
}
