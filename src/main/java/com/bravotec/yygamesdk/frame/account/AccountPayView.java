/*
 * Lets the player pick a top-up amount from a grid of preset values or type a custom one, choose
 * one of two pay types, and then opens AccountPayWebView on the shared container with a URL
 * carrying the encoded pay parameters. init() fills the list, inflates the layout and wires the
 * listeners. The grid and radio-group listeners write customMoney, amount and payType, and onClick
 * reads those fields to validate the choice and build the URL. The custom-amount switch is found
 * by its position as the last list entry, so the list order matters.
 */
package com.bravotec.yygamesdk.frame.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravotec.yygamesdk.adapter.MoneyAdapter2;
import com.bravotec.yygamesdk.request.JsonParams;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountPayView extends BallBaseView implements View.OnClickListener {

    private CommonTitleBar titleBar;
    private GridView moneyGv;
    private TextView confirmTv;
    private EditText codeEt;
    private LinearLayout otherLayout;
    private RadioGroup payTypeRg;

    private MoneyAdapter2 moneyAdapter;
    private List<String> moneyList;
    /**
     * These initializers run after the base constructor returns, and so after init(). Until a grid
     * item is tapped, confirming pays the default amount 500 with payType 1.
     */
    private boolean customMoney = false;   //自定义金额
    private String amount = "500";
    private int payType = 1;
    /**
     * mode is never changed in this class, so it stays 2. It decides whether the back action
     * closes the whole container or steps back one view, and it is passed on to AccountPayWebView.
     */
    private int mode = 2;

    public AccountPayView(Context context, FloatContainerView container) {
        super(context, container);
    }

    @Override
    public void init() {
        moneyList = new ArrayList<>();
        moneyList.add("10元");
        moneyList.add("50元");
        moneyList.add("100元");
        moneyList.add("200元");
        moneyList.add("500元");
        moneyList.add("1000元");
        moneyList.add("2000元");
        moneyList.add("5000元");
        // This entry must stay last, because the item listener treats position size() - 1 as the
        // custom-amount entry. Every other label must end in 元 so that stripping it leaves only
        // digits.
        moneyList.add("自定义金额");

        inflate(context, ResUtils.getLayoutId(context, "yy_account_pay_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        moneyGv = findViewById(ResUtils.getViewId(context, "money_gv"));
        confirmTv = findViewById(ResUtils.getViewId(context, "confirm_tv"));
        codeEt = findViewById(ResUtils.getViewId(context, "code_et"));
        otherLayout = findViewById(ResUtils.getViewId(context, "other_layout"));
        payTypeRg = findViewById(ResUtils.getViewId(context, "pay_type_rg"));

        moneyAdapter = new MoneyAdapter2(context);
        moneyAdapter.setItems(moneyList);
        moneyGv.setAdapter(moneyAdapter);

        setListeners();
    }

    @Override
    public void onDestroy() {
    }

    public void setListeners() {
        confirmTv.setOnClickListener(this);

        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // With mode 2, title-bar action 2 dismisses the whole container rather than
                // returning to the previous view.
                if (action == 2) {
                    if (mode == 2) {
                        container.dismiss();
                    } else {
                        container.goBack();
                    }
                }
            }
        });

        moneyAdapter.setOnItemClickListener(new MoneyAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // the last item is the custom amount entry
                if (position == moneyList.size() - 1) {
                    otherLayout.setVisibility(View.VISIBLE);
                    // Clearing the field stops a stale custom value from being reused when the
                    // entry is tapped again. amount itself is left alone here and is read from
                    // codeEt at confirm time.
                    codeEt.setText("");
                    customMoney = true;
                } else {
                    otherLayout.setVisibility(View.GONE);
                    customMoney = false;
                    // For example, "100元" becomes "100".
                    amount = moneyList.get(position).replace("元", "");
                }
            }
        });

        payTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == ResUtils.getViewId(context, "zfb_rb")) {
                    payType = 1;
                } else {
                    payType = 2;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == confirmTv) {
            if (customMoney) {
                // The custom value overwrites amount even if it later fails validation. Tapping a
                // preset afterwards replaces it again.
                amount = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    showToast("请输入金额");
                    return;
                }
                // The pattern needs a positive whole number with no leading zero. "50" passes,
                // while "050", "0", "10.5" and "-5" are rejected before parsing.
                Pattern pattern = Pattern.compile("[1-9]\\d*");
                Matcher matcher = pattern.matcher(amount);
                if (!matcher.matches()) {
                    showToast("请输入正确的金额");
                    return;
                }
                int amountValue = NumberUtils.parseInt(amount, 0);
                // Both bounds are inclusive: 10 and 100000 pass, while 9 and 100001 are rejected.
                if (amountValue < 10 || amountValue > 100000) {
                    showToast("金额只能在10元至10万元之间");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(amount)) {
                    showToast("请选择金额");
                    return;
                }
            }

            if (payType == -1) {
                showToast("请选择支付方式");
                return;
            }
            if (payType == 1) {
                //支付宝
                String aliUrl = "https://sdk.example/" + "api/pay/v1/ali/newPagePay";
                // A null title keeps whatever title the web view's layout provides. The jsonData
                // query carries the JsonParams-encoded pay params for amount, and amount and mode
                // go along so the web view can count the payment and pick its back behaviour.
                container.showView(new AccountPayWebView(context, container, null, aliUrl + "?jsonData=" + JsonParams.encode(JsonParams.getInstance().buildPayParams(amount)), amount, mode));
            } else {
                //微信支付
                String wxChatUrl = "https://sdk.example/p/wxp.html?jsonData=" + JsonParams.encode(JsonParams.getInstance().buildPayParams(amount));
                container.showView(new AccountPayWebView(context, container, "微信支付", wxChatUrl, amount, mode));
            }
        }
    }

}
