/*
 * Shows a two-way exchange between platform currency and gold coins inside the floating container.
 * The constructor stores the caller's gold-coin count and scene, then initViews wires the
 * listeners, resets the labels and starts fetching the platform balance, whose sum is shown in the
 * title bar. convertDirection is read by onClick, refreshUnits, setConvertCoin, refreshCoinIcon
 * and exchangeCoin; it decides which balance is checked, which labels and icon appear, and how the
 * typed number becomes the request amount. Both requests carry TAG, so onDestroy and each new
 * balance fetch cancel whichever call is pending. A successful exchange posts the new coin count
 * on the "bingo" bus and closes back to the page chosen by sceneType.
 */
package com.bravotec.yygamesdk.frame.bingo;

import com.google.gson.internal.LinkedTreeMap;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.util.ClickUtils;
import com.bravotec.yygamesdk.util.DensityUtils;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ValidateUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.rxbus.RxBus;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;
import com.bravotec.yygamesdk.view.LoadRetryView;

/**
 * 描述： 金币兑换
 *
 */

public class BingoConvertView extends BallBaseView implements View.OnClickListener {

    /**
     * Request tag shared by the balance and exchange callbacks; cancelling it drops whichever of
     * the two is still pending.
     */
    private String TAG = "BingoConvertView";
    /**
     * Sum of balance and gift currency from the last fetch; getUserInfo adds to it rather than
     * assigning, so it must be zeroed before any refetch.
     */
    private float platformBalance = 0;
    /**
     * Gold-coin count supplied by the caller; nothing here refreshes it, and it is only checked
     * when converting coins to platform currency.
     */
    private int coinBalance = 0;

    private CommonTitleBar titleBar;
    private TextView platformTv;
    private TextView coinTv;
    private ImageButton switchButton;
    private EditText coinEdit;
    private TextView unitTv;
    private TextView convertCoinTv;
    private TextView coinRecordTv;
    private TextView convertTv;
    private LoadRetryView loadLayout;

    private int convertDirection = 0; // 0 平台币兑金币，1 金币兑平台币
    /**
     * A value of 2 makes closeView return to the account page; any other value returns to the
     * bingo page.
     */
    private int sceneType = 1;    // 决定关闭界面时返回到哪个页面

    /**
     * Stores the count and scene before initViews, which relies on the view fields that init()
     * assigns.
     */
    public BingoConvertView(Context context, FloatContainerView container, int coinCount, int sceneType) {
        super(context, container);
        this.coinBalance = coinCount;
        this.sceneType = sceneType;
        initViews();
    }

    @Override
    public void init() {
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_bingo_convert_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        platformTv = findViewById(ResUtils.getViewId(context, "platform_tv"));
        coinTv = findViewById(ResUtils.getViewId(context, "coin_tv"));
        switchButton = findViewById(ResUtils.getViewId(context, "switch_ib"));
        coinEdit = findViewById(ResUtils.getViewId(context, "coin_et"));
        unitTv = findViewById(ResUtils.getViewId(context, "unit_tv"));
        convertCoinTv = findViewById(ResUtils.getViewId(context, "convert_coin_tv"));
        coinRecordTv = findViewById(ResUtils.getViewId(context, "coin_record_tv"));
        convertTv = findViewById(ResUtils.getViewId(context, "convert_tv"));
        loadLayout = findViewById(ResUtils.getViewId(context, "load_layout"));
    }

    @Override
    public void onDestroy() {
        RequestTagManager.cancel(TAG);
    }

    /**
     * Called once from the constructor; ends by showing the loading overlay and requesting the
     * balance, so the screen stays covered until that request succeeds or fails.
     */
    public void initViews() {

        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 from the title bar closes the view; every other action is ignored.
                if (action == 2) {
                    closeView();
                }
            }
        });

        // 设置切换按钮
        switchButton.setOnClickListener(this);

        // 设置兑换按钮
        convertTv.setOnClickListener(this);

        // 初始化单位
        refreshUnits();

        // 标题栏中间部分放在左侧按钮右边
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getCenterLayout().getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, titleBar.getLeftImageButton().getId());
        titleBar.getCenterLayout().setLayoutParams(params);


        // 兑换数量文本变换监听
        coinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                // Empty or non-numeric text falls back to 0, so the preview shows 0 instead of
                // failing; typing 5 in direction 0 previews 5000 gold coins.
                int amount = NumberUtils.parseInt(input, 0);
                setConvertCoin(amount);
            }
        });

        // loadLayout的retryTv处理和coinRecordTv的点击事件处理
        loadLayout.setRetryListener(this);
        // This view handles the retry button, the record link, the switch and the convert button
        // in one onClick, told apart by identity.
        coinRecordTv.setOnClickListener(this);

        loadLayout.showLoading();
        getUserInfo();

    }


    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils rejects are dropped before any branch runs.
        if (!ClickUtils.isClickAllowed(v)) {
            return;
        }
        if(v == loadLayout.getRetryTV()){
            // Zeroed first because the success callback adds to the current value; without this a
            // retry would count the balance twice.
            platformBalance = 0;
            loadLayout.showLoading();
            getUserInfo();
        }else if (v == switchButton) {
            // 转账方向切换
            if (convertDirection == 0) {
                convertDirection = 1;
                // The title shows the balance being spent: coins in direction 1, the platform sum
                // truncated to int in direction 0.
                titleBar.getCenterTextView().setText(String.valueOf(coinBalance));
            } else {
                convertDirection = 0;
                titleBar.getCenterTextView().setText(String.valueOf((int) platformBalance));
            }

            rotateView(v);

            // 刷新相关单位
            refreshUnits();
        }else if(v == coinRecordTv){
            // 进入金币兑换记录
            container.showView(new BingoRecordView(context, container,sceneType));
        }else if(v == convertTv){

            // 这里要判断输入框的内容是否合法
            String input = coinEdit.getText().toString().trim();
            // The pattern rejects empty input, leading zeros, signs and decimals, so "05" or "2.5"
            // stop here.
            if (!ValidateUtils.matchesRegex(input, "[1-9]\\d*")) {
                this.showToast("请输入1到100的整数");
                return;
            }

            // 值判断
            int amount = NumberUtils.parseInt(input,0);
            // The pattern cannot cap length, so the range is enforced numerically; if parsing
            // falls back to 0 the lower bound rejects it.
            if (amount < 1 || amount > 1000) {
                this.showToast("请输入1到100的整数");
                return;
            }

            // 判断余额
            if (convertDirection == 0) {
                // Compares against the float sum, so with 12.5 available an input of 12 passes and
                // 13 is refused.
                if(amount>platformBalance){
                    this.showToast("平台币不足");
                    return;
                }
            } else {
                // In direction 1 the input counts thousands of gold coins, so entering 5 needs
                // 5000 coins. Because amount is at most 1000, the product is at most 1,000,000
                // and cannot overflow.
                if(amount*1000>coinBalance){
                    this.showToast("金币不足");
                    return;
                }
            }
            // Direction 0 sends the count of platform currency as typed; direction 1 sends gold
            // coins, so an input of 5 is sent as "5000".
            if(convertDirection==0){
                exchangeCoin(String.valueOf(amount));
            }else{
                exchangeCoin(String.valueOf(amount*1000));
            }
        }
    }

    /**
     * Fetches the balance for the current uid and adds its two parts into platformBalance; callers
     * must zero that field first.
     */
    private void getUserInfo() {
        // Cancels any pending call with this tag, including an exchange still in flight.
        RequestTagManager.cancel(TAG);
        // 获取用户信息
        RequestManager.getInstance().getPlatformBalance(AppConfig.getInstance().getUid(), new ResultCallback() {
            @Override
            protected String getTag() {
                return TAG;
            }

            @Override
            public void onFail(String errorCode, String message, boolean isNetworkError) {
                loadLayout.showError();
            }

            @Override
            public void onSuccess(ResultContent content) {
                ResultGetPlatformBalanceBody body = (ResultGetPlatformBalanceBody) content.getBody();

                // 累加余额
                if (!TextUtils.isEmpty(body.getBalance())) {
                    platformBalance += NumberUtils.parseFloat(body.getBalance(), 0.00f);
                }
                // 累加赠送余额
                if (!TextUtils.isEmpty(body.getGiftCurrency())) {
                    platformBalance += NumberUtils.parseFloat(body.getGiftCurrency(), 0.00f);
                }

                // The int cast truncates, so a sum of 12.9 is shown as 12.
                titleBar.getCenterTextView().setText(String.valueOf((int) platformBalance));
                loadLayout.hide();
            }
        });
    }


    private void closeView() {
        if (sceneType == 2) {
            container.showAccount();
        } else {
            container.showBingo();
        }
    }

    /**
     * Puts the icon of the currency being spent beside the title number; on API 17 and later the
     * relative variant places it at the start side, which is the right side in right-to-left
     * layouts.
     */
    private void refreshCoinIcon() {

        int drawableId = 0;
        if (convertDirection == 0) {
            drawableId = ResUtils.getDrawableId(context, "yy_icon_bingo_plat");
        } else {
            drawableId = ResUtils.getDrawableId(context, "yy_icon_bingo_coin");
        }

        int pad = DensityUtils.dpToPx(context, 3.0f);
        titleBar.getCenterTextView().setCompoundDrawablePadding(pad);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            titleBar.getCenterTextView()
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            drawableId, 0, 0, 0);
        } else {
            titleBar.getCenterTextView()
                    .setCompoundDrawablesWithIntrinsicBounds(
                            drawableId, 0, 0, 0);
        }
    }

    /**
     * Swaps the three labels for the current direction, clears the input and resets the preview
     * and icon.
     */
    private void refreshUnits() {
        if (convertDirection == 0) {
            platformTv.setText("平台币");
            coinTv.setText("金币");
            unitTv.setText("平台币");
        } else {
            platformTv.setText("金币");
            coinTv.setText("平台币");
            unitTv.setText("(千) 金币");
        }

        coinEdit.setText("");
        // Called explicitly because the first refreshUnits runs inside initViews before the text
        // watcher is attached, so clearing the field alone would not update the preview then.
        setConvertCoin(0);
        refreshCoinIcon();
    }

    /**
     * Previews the result at a rate of 1 platform unit to 1000 gold coins: direction 0 shows
     * amount times 1000 gold, direction 1 shows amount platform units because the input already
     * counts thousands.
     */
    private void setConvertCoin(int amount) {
        if (convertDirection == 0) {
            this.convertCoinTv.setText(Html.fromHtml("可兑换成<font color=\"#FFA146\"> " + amount * 1000 + " </font>个金币"));
        } else {
            this.convertCoinTv.setText(Html.fromHtml("可兑换成<font color=\"#FFA146\"> " + amount + " </font>个平台币"));
        }
    }

    /**
     * Sends the direction as "0" or "1" with the amount; the progress dialog shown here is
     * dismissed in both callbacks.
     */
    private void exchangeCoin(String num) {
        this.showProgress("兑换中...");
        RequestManager.getInstance().convertCoin(String.valueOf(convertDirection), num, new ResultCallback() {
            @Override
            protected String getTag() {
                return TAG;
            }

            @Override
            public void onFail(String errorCode, String message, boolean isNetworkError) {
                BingoConvertView.this.dismissProgress();
                // Three known server codes get their own messages; every other failure, including
                // network errors, shows the generic one.
                if("30096".equals(errorCode)){
                    BingoConvertView.this.showToast("兑换金额达到限制");
                }else if("30097".equals(errorCode)){
                    BingoConvertView.this.showToast("金额异常");
                }else if("30099".equals(errorCode)){
                    BingoConvertView.this.showToast("当天金币兑换平台币已达上限");
                }else{
                    BingoConvertView.this.showToast("兑换失败");
                }
            }

            @Override
            public void onSuccess(ResultContent content) {
                BingoConvertView.this.dismissProgress();
                BingoConvertView.this.showToast("兑换成功");
                // The body is read as a raw map, and the now_coin_num value is posted unchanged;
                // closing right after means this view never updates its own balances.
                LinkedTreeMap body = (LinkedTreeMap) content.getBody();
                RxBus.getDefault().post(body.get("now_coin_num"), "bingo");
                closeView();
            }
        });
    }

    /**
     * Spins the switch button 359 degrees over 400 ms around a pivot at half the width on both
     * axes, which is the centre for a square button; fillAfter false returns it to its original
     * angle.
     */
    private void rotateView(final View view) {
        final Animation animation = new RotateAnimation(0, 359, Animation.ABSOLUTE, view.getWidth() / 2, Animation.ABSOLUTE, view.getWidth() / 2);
        animation.setDuration(400);
        animation.setFillAfter(false);
        switchButton.startAnimation(animation);
    }
}
