/*
 * Shows the signed-in account: user name, bound or masked phone, platform and gift balance, and
 * gold coin count. It also opens the account's sub-screens on the same container. init() inflates
 * the layout, and setListeners() fills the name, sets the phone state and starts the balance
 * request, whose callback writes the coin text views and goldCoin. The auth button either opens
 * AccountAuthView directly or first fetches auth data into AppConfig. onDestroy() cancels whatever
 * request is still pending.
 */
package com.bravotec.yygamesdk.frame.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.result.ResultAuthBody;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.BallManager;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.frame.bingo.BingoConvertView;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

public class AccountView extends BallBaseView implements View.OnClickListener {

    private CommonTitleBar titleBar;
    private TextView accountIdTv, bindPhoneTipTv, bindPhoneTv, phoneTv, platformCoinTv, goldCoinTv, authTv, modPwdTv, payTv, convertTv;
    private LinearLayout phoneLayout;

    /**
     * Both requests use this tag, so cancelling it drops a pending balance request and a pending
     * auth sync alike. Static, because init() already uses it from BallBaseView's constructor.
     */
    private static String tag = AccountView.class.getSimpleName();
            
    /**
     * Holds the last parsed gold coin count, which is 0 until a balance reply carries one. It is
     * handed to BingoConvertView.
     */
    private int goldCoin = 0;

    public AccountView(Context context, FloatContainerView container) {
        super(context, container);
    }

    private void getUserInfo() {
        // Cancelling first keeps at most one request under this tag pending when the balance is
        // fetched again.
        RequestTagManager.cancel(tag);
        RequestManager.getInstance().getPlatformBalance(AppConfig.getInstance().getUid(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(ResultContent result) {
                        ResultGetPlatformBalanceBody content = (ResultGetPlatformBalanceBody) result.getBody();
                        // Values are parsed as floats and truncated. A balance of "12.9" shows as
                        // 12 and an empty one as 0, giving text such as "12 / 3".
                        int myCoin = TextUtils.isEmpty(content.getBalance()) ? 0 : (int) NumberUtils.parseFloat(content.getBalance(), 0f);
                        int giveCoin = TextUtils.isEmpty(content.getGiftCurrency()) ? 0 : (int) NumberUtils.parseFloat(content.getGiftCurrency(), 0f);
                        // An empty gold value keeps the previous goldCoin rather than resetting
                        // it.
                        if (!TextUtils.isEmpty(content.getGoldCoinNum())) {
                            goldCoin = (int) NumberUtils.parseFloat(content.getGoldCoinNum(), 0f);
                        }
                        platformCoinTv.setText(myCoin + " / " + giveCoin);
                        goldCoinTv.setText(String.valueOf(goldCoin));
                    }

                    @Override
                    protected String getTag() {
                        return tag;
                    }

                    @Override
                    public void onFail(String resultCode, String message, boolean isNetworkError) {
                        // Only result code 30011 is acted on: it closes the container and signals
                        // logout. Any other failure leaves the coin views as the layout set them.
                        if ("30011".equals(resultCode)) {
                            showToast("登录失效，请重新登录");
                            BallManager.dismissContainer();
                            GameFlow.notifySwitchLogout();
                        }
                    }
                });
    }


    private void syncAuthData() {
        showProgress("加载中...");

        RequestManager.getInstance().getAuth(new ResultCallback() {
            @Override
            public void onSuccess(ResultContent result) {
                ResultAuthBody body = (ResultAuthBody) result.getBody();
                // Setting this flag makes later taps on authTv skip the request and open the auth
                // view straight away.
                AppConfig.getInstance().setSyncAuthData(true);
                AppConfig.getInstance().setRealName(body.getRealName());
                AppConfig.getInstance().setIdNo(body.getIdCard());
                dismissProgress();
                openAuthView();
            }

            @Override
            public void onFail(String resultCode, String message, boolean isNetworkError) {
                // The flag stays unset, so the next tap on authTv tries again.
                showToast("加载失败");
                dismissProgress();
            }

            @Override
            protected String getTag() {
                return tag;
            }
        });
    }

    private void openAuthView() {
        container.showView(new AccountAuthView(context, container));
    }

    @Override
    public void init() {
        inflate(context, ResUtils.getLayoutId(context, "yy_account_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        accountIdTv = findViewById(ResUtils.getViewId(context, "account_id_tv"));
        bindPhoneTipTv = findViewById(ResUtils.getViewId(context, "bing_phone_tip_tv"));
        phoneLayout = findViewById(ResUtils.getViewId(context, "phone_layout"));
        phoneTv = findViewById(ResUtils.getViewId(context, "phone_tv"));
        bindPhoneTv = findViewById(ResUtils.getViewId(context, "bing_phone_tv"));
        platformCoinTv = findViewById(ResUtils.getViewId(context, "platform_coin_tv"));
        goldCoinTv = findViewById(ResUtils.getViewId(context, "gold_coin_tv"));
        authTv = findViewById(ResUtils.getViewId(context, "auth_tv"));
        modPwdTv = findViewById(ResUtils.getViewId(context, "mod_pwd_tv"));
        convertTv = findViewById(ResUtils.getViewId(context, "convert_tv"));
        payTv = findViewById(ResUtils.getViewId(context, "pay_tv"));
        setListeners();
    }

    @Override
    public void onDestroy() {
        RequestTagManager.cancel(tag);
    }

    public void setListeners() {
        // Besides attaching listeners, this fills the user name, sets the phone state and starts
        // the balance fetch. It must therefore run after all views are found.
        accountIdTv.setText(AppConfig.getInstance().getUserName());
        authTv.setOnClickListener(this);
        modPwdTv.setOnClickListener(this);
        convertTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title-bar action 3 closes the floating container and signals logout through
                // GameFlow.
                if (action == 3) {
                    BallManager.dismissContainer();
                    GameFlow.notifySwitchLogout();
                }
            }
        });

        refreshPhoneState();

        getUserInfo();
    }

    private void refreshPhoneState() {
        if (TextUtils.isEmpty(AppConfig.getInstance().getPhone())) {
            // bindPhoneTv only gets a click listener when no phone is stored, so the bindPhoneTv
            // branch in onClick is reachable only then.
            bindPhoneTv.setOnClickListener(this);
            bindPhoneTipTv.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
        } else {
            // The stored phone is passed through maskPhone before display.
            phoneTv.setText(NumberUtils.maskPhone(AppConfig.getInstance().getPhone()));
            bindPhoneTv.setVisibility(View.GONE);
            bindPhoneTipTv.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == bindPhoneTv) {
            container.showView(new AccountBindPhoneView(context, container));
        } else if (v == authTv) {
            // The sync flag lives in the AppConfig singleton. Once one sync succeeds, later
            // AccountView instances open the auth view without a request.
            if (AppConfig.getInstance().isSyncAuthData()) {
                openAuthView();
            } else {
                syncAuthData();
            }
        } else if (v == modPwdTv) {
            container.showView(new AccountModPwdView(context, container));
        } else if (v == convertTv) {
            // Each button pushes a new view onto the shared container. This view reloads its
            // balance and phone state only from setListeners(), which init() calls.
            container.showView(new BingoConvertView(context, container, goldCoin, 2));
        } else if (v == payTv) {
            container.showView(new AccountPayView(context, container));
        }
    }

}
