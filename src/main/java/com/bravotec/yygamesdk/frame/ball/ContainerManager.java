/*
 * Creates a FloatContainerView panel for an activity and adds it to that activity's content
 * FrameLayout, then later removes and releases it. FloatBallView makes a new manager each time it
 * opens the panel, so one instance handles one panel. detachContainer posts its work to the main
 * thread and calls releaseViews so the panel's pages get onDestroy.
 */
package com.bravotec.yygamesdk.frame.ball;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.widget.FrameLayout;

public class ContainerManager {
    private FloatContainerView containerView;
    private FrameLayout parentLayout;
    private FrameLayout findContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        FrameLayout layout = null;
        try {
            layout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }


    public ContainerManager attachToActivity(Activity activity) {
        // A new panel is built on every call. With a content layout present, its parent is null,
        // so the code below takes the add branch.
        containerView = new FloatContainerView(activity);
        //动态添加控件
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerView.setLayoutParams(params);
        // gravity is set after setLayoutParams. This still applies because the view holds the same
        // params object and the parent reads it at layout time.
        params.gravity= Gravity.CENTER_VERTICAL;
        this.containerView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout contentLayout = findContentLayout(activity);
        if (contentLayout != null) {
            if (containerView != null) {
                if (containerView.getParent() == contentLayout) {
                    return this;
                } else {
                    //如果其有父类，则将其从父类中移除
                    if (parentLayout != null && containerView.getParent() == parentLayout) {
                        parentLayout.removeView(containerView);
                    }
                    parentLayout = contentLayout;
                    parentLayout.addView(containerView);
                    return this;
                }
            }
        }
        // With no content layout the panel is built but never added.
        parentLayout = contentLayout;
        return this;
    }

    public void detachContainer() {
        // Posted to the main thread so any thread can close the panel; the null check makes a
        // second call harmless once the first has run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (containerView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(containerView)) {
                    if (parentLayout != null) {
                        parentLayout.removeView(containerView);
                    }
                }
                // Released even when it is not attached, so its pages still get onDestroy.
                containerView.releaseViews();
                containerView = null;
            }
        });
    }
}
