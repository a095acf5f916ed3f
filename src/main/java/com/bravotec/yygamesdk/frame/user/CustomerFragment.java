/*
 * Shows the customer-service QQ number that init stored in AppConfig.customerQq, filled in during
 * onRetry together with a title-bar listener. Only title-bar action 2 is handled, by calling
 * goBack; other actions are ignored. If init has not succeeded, the text shows whatever customerQq
 * holds, which may be null.
 */
package com.bravotec.yygamesdk.frame.user;

import android.view.View;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

/**
 * 联系客服Fragment
 */
public class CustomerFragment extends BaseFragment {

    public static CustomerFragment newInstance() {
        return new CustomerFragment();
    }

    private CommonTitleBarBase titleBar;
    private TextView customerQqText;

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(activity, "yy_customer_frg");
    }

    @Override
    protected void initView(View view) {
        titleBar = (CommonTitleBarBase) view.findViewById(ResUtils.getViewId(activity, "title_bar"));
        customerQqText = (TextView) view.findViewById(ResUtils.getViewId(activity, "customer_qq_tv"));
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        customerQqText.setText(AppConfig.customerQq);
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    goBack();
                }
            }
        });
    }
}
