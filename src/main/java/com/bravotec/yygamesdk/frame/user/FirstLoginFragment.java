/*
 * Offers three ways to sign in and shows the chosen login fragment in the content_frg container.
 * onRetry hides the back button unless the can_back argument is true, then gives the three choices
 * one shared click listener. onClick picks the fragment by which view was clicked.
 */
package com.bravotec.yygamesdk.frame.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.util.FragmentUtil;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

/**
 * 首次登录Fragment: 选择账号、手机或游客登录
 */
public class FirstLoginFragment extends BaseFragment implements View.OnClickListener {

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    private CommonTitleBarBase titleBar;
    private TextView accountLoginText;
    private ImageView phoneLoginImage;
    private ImageView visitorLoginImage;

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(activity, "yy_first_login_frg");
    }

    @Override
    protected void initView(View view) {
        titleBar = (CommonTitleBarBase) view.findViewById(ResUtils.getViewId(activity, "title_bar"));
        accountLoginText = (TextView) view.findViewById(ResUtils.getViewId(activity, "account_login_tv"));
        phoneLoginImage = (ImageView) view.findViewById(ResUtils.getViewId(activity, "phone_login_iv"));
        visitorLoginImage = (ImageView) view.findViewById(ResUtils.getViewId(activity, "visitor_login_iv"));
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // 从切换账号页进入时才可返回
        boolean canBack = getArguments() != null && getArguments().getBoolean("can_back", false);
        // GONE rather than INVISIBLE, so the title bar lays out as if there were no back button.
        titleBar.getLeftImageButton().setVisibility(canBack ? View.VISIBLE : View.GONE);
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 2 calls goBack whenever the bar reports it, whether or not the button is
                // visible.
                if (action == 2) {
                    goBack();
                }
            }
        });
        accountLoginText.setOnClickListener(this);
        phoneLoginImage.setOnClickListener(this);
        visitorLoginImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        BaseFragment fragment;
        // Views are matched by identity against the fields found in initView.
        if (view == accountLoginText) {
            fragment = AccountLoginFragment.newInstance();
        } else if (view == phoneLoginImage) {
            fragment = PhoneLoginFragment.newInstance();
        } else {
            fragment = VisitorLoginFragment.newInstance();
        }
        // Each click creates a fresh fragment instance, so repeated taps never reuse an earlier
        // one.
        FragmentUtil.showFragment(getFragmentManager(), fragment, ResUtils.getViewId(activity, "content_frg"));
    }
}
