/*
 * Lets the player publish a coin red pack by entering a coin amount and picking trap numbers in a
 * grid, with an estimated payout recomputed on every edit or selection change. Publishing checks
 * the amount against fixed bounds and against the balance passed in, requires at least one
 * selected number, then sends the request while a progress dialog is shown. On success the
 * returned new coin count is posted on RxBus under "bingo" and the container goes back to the
 * bingo page. Each failure code maps to its own toast. The title bar either goes back to the bingo
 * page or opens BingoPayCoinView with the stored balance.
 */
package com.bravotec.yygamesdk.frame.bingo;

import com.google.gson.internal.LinkedTreeMap;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bravotec.yygamesdk.adapter.BingoNumberAdapter;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.util.ClickUtils;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.rxbus.RxBus;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BingoPublishView extends BallBaseView implements View.OnClickListener {

    private CommonTitleBar titleBar;
    private EditText coinEdit;
    private TextView obtainText;
    private GridView thunderGrid;
    private TextView publishText;

    /**
     * Balance supplied by the caller; it is the upper limit for the publish amount and is handed
     * to BingoPayCoinView, and it is not refreshed within this view.
     */
    private int coinBalance = 0;
    /**
     * Number of selectable trap numbers, given to BingoNumberAdapter when it is created.
     */
    private int thunderCount;
    /**
     * Must parse as a BigDecimal, since updateObtainText builds one from it on every update.
     */
    private String rewardRate;

    private BingoNumberAdapter thunderAdapter;

    /**
     * The fields are assigned before setupListeners because it reads thunderCount and rewardRate.
     * The widgets it uses already exist because init runs from the superclass constructor.
     */
    public BingoPublishView(Context context, FloatContainerView container, int balance, int maxNumber, String rate) {
        super(context, container);
        this.coinBalance = balance;
        this.thunderCount = maxNumber;
        this.rewardRate = rate;
        setupListeners();
    }

    private void updateObtainText() {
        // Empty or unparseable input counts as 0 through the default.
        int amount = NumberUtils.parseInt(coinEdit.getText().toString().trim(), 0);
        int selected = thunderAdapter.getSelectedCount();
        // Estimate is rate × amount ÷ selected count, rounded half-up to 2 decimals. For example,
        // rate "0.5", amount 1000 and 3 selected numbers give 500 / 3 = 166.67. With nothing
        // selected it shows "0", which avoids dividing by zero.
        String obtainAmount = selected > 0
                ? new BigDecimal(rewardRate).multiply(new BigDecimal(amount))
                        .divide(new BigDecimal(selected), 2, RoundingMode.HALF_UP).toString()
                : "0";
        String text = "每个人中雷，你将获得大约<font color=\"#FFA146\"> " + obtainAmount + " </font>金币";
        // The amount is embedded in HTML markup, so Html.fromHtml renders it in the highlight
        // colour.
        obtainText.setText(Html.fromHtml(text));
    }

    @Override
    public void init() {
        // Inflates into this view itself; every id looked up below must exist in this layout.
        inflate(context, ResUtils.getLayoutId(context, "yy_bingo_publish_view"), this);
        titleBar = (CommonTitleBar) findViewById(ResUtils.getViewId(context, "title_bar"));
        coinEdit = (EditText) findViewById(ResUtils.getViewId(context, "coin_et"));
        obtainText = (TextView) findViewById(ResUtils.getViewId(context, "thunder_obtain_tv"));
        thunderGrid = (GridView) findViewById(ResUtils.getViewId(context, "thunder_gv"));
        publishText = (TextView) findViewById(ResUtils.getViewId(context, "publish_tv"));
    }

    public void setupListeners() {
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 2 returns to the bingo page. Action 3 opens the coin payment view with the
                // current balance.
                if (action == 2) {
                    container.showBingo();
                } else if (action == 3) {
                    BingoPayCoinView payView = new BingoPayCoinView(context, container, coinBalance);
                    container.showView(payView);
                }
            }
        });
        // The adapter is created here rather than in init because it needs thunderCount, which is
        // only set after the superclass constructor returns.
        thunderAdapter = new BingoNumberAdapter(context, thunderCount);
        thunderGrid.setAdapter(thunderAdapter);
        publishText.setOnClickListener(this);
        coinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateObtainText();
            }
        });
        thunderAdapter.setOnItemClickListener(new BingoNumberAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                updateObtainText();
            }
        });
        // Sets the initial estimate, which stays "0" until a number is selected.
        updateObtainText();
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by ClickUtils.isClickAllowed are ignored.
        if (!ClickUtils.isClickAllowed(v)) return;
        if (v == publishText) {
            String amount = coinEdit.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) {
                showToast("请输入金额");
                return;
            }
            // Checks run in this order: not positive (unparseable text becomes 0), below 1000,
            // above 100000, then above the balance. For example, 150000 with a balance of 200000
            // gets the maximum-amount message.
            int parsed = NumberUtils.parseInt(amount, 0);
            if (parsed <= 0) {
                showToast("请输入正确的金额");
                return;
            } else if (parsed < 1000) {
                showToast("红包最低金额1000");
                return;
            } else if (parsed > 100000) {
                showToast("红包最高金额100000");
                return;
            } else if (parsed > coinBalance) {
                showToast("金币不足");
                return;
            }
            if (thunderAdapter.getSelectedCount() <= 0) {
                showToast("请设置雷号");
                return;
            }
            // Sends the parsed integer as its string form, so leading zeros or spaces are dropped,
            // and joins the selected numbers with commas.
            publishPacket(String.valueOf(parsed), NumberUtils.join(thunderAdapter.getSelectedItems(), ","));
        }
    }

    public void publishPacket(String coinAmount, String numbers) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showProgress("加载中...");
        RequestManager.getInstance().sendCoinRedPack(coinAmount, "10", numbers, new ResultCallback() {
            @Override
            public void onSuccess(ResultContent result) {
                dismissProgress();
                showToast("发红包成功");
                // The body is read as a map, and its now_coin_num value is posted on RxBus with
                // the "bingo" tag before the view returns to the bingo page.
                LinkedTreeMap body = (LinkedTreeMap) result.getBody();
                RxBus.getDefault().post(body.get("now_coin_num"), "bingo");
                container.showBingo();
            }

            @Override
            public void onFail(String code, String message, boolean isNetworkError) {
                dismissProgress();
                // Codes 30092 to 30095 each get their own message; any other failure, including
                // network errors, shows the generic one.
                if ("30092".equals(code)) {
                    showToast("金币不足");
                } else if ("30093".equals(code)) {
                    showToast("红包个数异常");
                } else if ("30094".equals(code)) {
                    showToast("雷号个数异常");
                } else if ("30095".equals(code)) {
                    showToast("当天发红包金额已达上限");
                } else {
                    showToast("发红包失败");
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
