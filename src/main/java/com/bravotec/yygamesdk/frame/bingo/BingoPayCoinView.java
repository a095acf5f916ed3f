/*
 * Lets the user top up coins by picking an amount from a fixed list and a payment type from a
 * radio group. Types 1 and 2 open AccountPayWebView on a payment page whose URL carries the
 * encoded pay parameters for the amount. Type 3 runs the coin conversion request instead. A
 * successful conversion posts the new balance on the "bingo" event, which BingoListView parses and
 * shows in its title, and then returns to the bingo list. The conversion request carries this
 * view's tag so that onDestroy can cancel it while it is still pending.
 */
package com.bravotec.yygamesdk.frame.bingo;

import com.google.gson.internal.LinkedTreeMap;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravotec.yygamesdk.adapter.MoneyAdapter;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.request.JsonParams;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.account.AccountPayWebView;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.rxbus.RxBus;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 补贡币界面
 */
public class BingoPayCoinView extends BallBaseView implements View.OnClickListener {

    private CommonTitleBar titleBar;
    private GridView moneyGrid;
    private TextView confirmButton;
    private RadioGroup payTypeGroup;

    private MoneyAdapter moneyAdapter;
    private List<String> moneyList;
    /**
     * Marks requests started here; the callback's getTag returns it, and onDestroy cancels by it.
     */
    private String tag = BingoPayCoinView.class.getSimpleName();

    /**
     * Starts as the first amount in moneyList, so confirming without a pick uses "1".
     */
    private String selectedMoney = "1";

    /**
     * 1 and 2 open a web payment page and 3 runs a coin conversion; it starts as 1.
     */
    private int payType = 1;

    /**
     * Passed on to AccountPayWebView, whose close action then returns to the bingo tab.
     */
    private int mode = 1;

    public BingoPayCoinView(Context context, FloatContainerView container, int coinCount) {
        super(context, container);
        // setupListeners uses the title bar, button, radio group and adapter made in init, so
        // those must already exist.
        setupListeners();
    }

    @Override
    public void init() {
        // The order of moneyList must match adapter positions, because onItemClick indexes into
        // it by position.
        moneyList = new ArrayList<>();
        moneyList.add("1");
        moneyList.add("2");
        moneyList.add("5");
        moneyList.add("10");
        moneyList.add("20");
        moneyList.add("50");
        moneyList.add("100");
        moneyList.add("500");
        moneyList.add("1000");

        inflate(context, ResUtils.getLayoutId(context, "yy_bingo_pay_coin_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        moneyGrid = findViewById(ResUtils.getViewId(context, "money_gv"));
        confirmButton = findViewById(ResUtils.getViewId(context, "confirm_tv"));
        payTypeGroup = findViewById(ResUtils.getViewId(context, "pay_type_rg"));

        moneyAdapter = new MoneyAdapter(context);
        // The adapter is given moneyList, so its positions line up with the amounts in that list.
        moneyAdapter.setItems(moneyList);
        moneyGrid.setAdapter(moneyAdapter);
    }

    @Override
    public void onDestroy() {
        RequestTagManager.cancel(tag);
    }

    public void setupListeners() {
        confirmButton.setOnClickListener(this);
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    container.showBingo();
                }
            }
        });
        moneyAdapter.setOnItemClickListener(new MoneyAdapter.OnMoneySelectListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position maps straight to an amount string; position 3 gives "10".
                selectedMoney = moneyList.get(position);
            }
        });
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids are looked up by name on each change; any checked id other than the
                // two named buttons maps to 3, the conversion path.
                if (checkedId == ResUtils.getViewId(context, "zfb_rb")) {
                    payType = 1;
                } else if (checkedId == ResUtils.getViewId(context, "wx_rb")) {
                    payType = 2;
                } else {
                    payType = 3;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (TextUtils.isEmpty(selectedMoney)) {
                showToast("请选择金额");
                return;
            }
            if (payType == -1) {
                showToast("请选择支付方式");
                return;
            }
            if (payType == 1) {
                String url = "https://sdk.paygate.example/" + "api/coinRedPack/pay/v1/ali/pagePay";
                // The amount becomes pay params, which are encoded and appended as jsonData; type
                // 1 opens the page with a null title, type 2 with a fixed one.
                url += "?jsonData=" + JsonParams.encode(JsonParams.getInstance().buildPayParams(selectedMoney));
                container.showView(new AccountPayWebView(context, container, null, url, selectedMoney, mode));
            } else if (payType == 2) {
                String url = "https://sdk.paygate.example/p/goldCoinWxp.html?jsonData=" + JsonParams.encode(JsonParams.getInstance().buildPayParams(selectedMoney));
                container.showView(new AccountPayWebView(context, container, "微信支付", url, selectedMoney, mode));
            } else {
                exchangeCoin(selectedMoney);
            }
        }
    }

    private void exchangeCoin(String coinNum) {
        showProgress("兑换中...");
        // getTag links this request to the view's tag, so leaving the view cancels a pending
        // conversion.
        RequestManager.getInstance().convertCoin("0", coinNum, new ResultCallback() {

            @Override
            protected String getTag() {
                return tag;
            }
            
            @Override
            public void onFail(String code, String message, boolean isNetworkError) {
                dismissProgress();
                // Known failure codes get their own messages; on any failure the view stays open
                // so the user can choose again.
                if ("30096".equals(code)) {
                    showToast("兑换金额达到限制");
                } else if ("30097".equals(code)) {
                    showToast("金额异常");
                } else if ("30099".equals(code)) {
                    showToast("当天金币兑换平台币已达上限");
                } else {
                    showToast("兑换失败");
                }
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                dismissProgress();
                showToast("兑换成功");
                LinkedTreeMap<String, String> body = (LinkedTreeMap<String, String>) resultContent.getBody();
                // now_coin_num is posted as a string on "bingo", where BingoListView parses it
                // into its balance.
                RxBus.getDefault().post(body.get("now_coin_num"), "bingo");
                container.showBingo();
            }
        });
    }
}
