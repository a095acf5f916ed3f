/*
 * Abstract base for the pages shown inside the floating panel. The constructor stores the context
 * and the owning FloatContainerView, then calls init so subclasses can inflate their layout there.
 * It also gives subclasses a toast helper, one reusable progress dialog, and the hide, show and
 * destroy callbacks that the container calls when it switches pages.
 */
package com.bravotec.yygamesdk.frame.ball;

import android.content.Context;
import android.widget.FrameLayout;

import com.bravotec.yygamesdk.util.ToastUtils;
import com.bravotec.yygamesdk.view.dialog.ProgressDialog;

/**
 * 球基础视图
 */
public abstract class BallBaseView extends FrameLayout {
    protected Context context;

    protected FloatContainerView container;

    /**
     * init runs inside this constructor, before subclass field initializers, so a subclass field
     * given a value in its declaration is reset after init returns.
     */
    public BallBaseView(Context context, FloatContainerView container) {
        super(context);
        this.context = context;
        this.container = container;
        init();
    }

    public abstract void init();

    protected void showToast(String msg) {
        ToastUtils.showToast(context, msg);
    }

    private ProgressDialog progressDialog;

    public ProgressDialog showProgress(String msg) {
        // The dialog is created on first use and reused, so later calls only change its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMsg(msg);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    //当视图隐藏的时候 回调
    public void onHide() {

    }


    //view销毁时 回调
    public abstract void onDestroy();

    //view显示时 回调
    public void onShow() {

    }

}
