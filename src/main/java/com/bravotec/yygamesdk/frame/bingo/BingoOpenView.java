/*
 * Lets the user open one red pack, the same object the list passed in. If the pack's required coin
 * amount is above the user's balance, the view shows a shortage notice and its button leads to
 * BingoPayCoinView. Otherwise it shows a grid of thunder numbers, and the button sends the pack id
 * and the chosen number to the server. Server answers update fields on that pack object and post
 * it on "bingoOpen" so the list replaces its entry. The view then shows the result view, returns
 * to the bingo list, or stays with a message.
 */
package com.bravotec.yygamesdk.frame.bingo;

import com.google.gson.internal.LinkedTreeMap;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.adapter.ThunderAdapter;
import com.bravotec.yygamesdk.bean.result.ResultBingoList;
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

/**
 * 开奖界面
 */
public class BingoOpenView extends BallBaseView implements View.OnClickListener {

    private CommonTitleBar titleBar;
    private LinearLayout lackLayout;
    private LinearLayout thunderLayout;
    private TextView hitTrapRateText;
    private GridView thunderGrid;
    private ThunderAdapter thunderAdapter;
    private TextView lockText;
    private TextView openButton;
    /**
     * The same object as the list entry it came from, so the setters below also change that entry.
     */
    private ResultBingoList.Data bingoPack;
    private int coinCount = 0;

    public BingoOpenView(Context context, FloatContainerView container, ResultBingoList.Data data, int coinCount) {
        super(context, container);
        this.bingoPack = data;
        this.coinCount = coinCount;
        // setupViews uses the views found in init, so those must already be set here.
        setupViews();
    }

    @Override
    public void init() {
        inflate(context, ResUtils.getLayoutId(context, "yy_bingo_open_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        thunderLayout = findViewById(ResUtils.getViewId(context, "thunder_layout"));
        thunderGrid = findViewById(ResUtils.getViewId(context, "thunder_gv"));
        hitTrapRateText = findViewById(ResUtils.getViewId(context, "hit_trap_rate_tv"));
        lackLayout = findViewById(ResUtils.getViewId(context, "lack_layout"));
        lockText = findViewById(ResUtils.getViewId(context, "lock_tv"));
        openButton = findViewById(ResUtils.getViewId(context, "open_tv"));
    }

    @Override
    public void onDestroy() {

    }

    public void setupViews() {
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 2 returns to the bingo list.
                if (action == 2) {
                    container.showBingo();
                }
            }
        });
        // The branch taken here must match the one in onClick, since thunderAdapter is only
        // created in the open branch.
        if (bingoPack.getRequire_coin_amount() > coinCount) {// 补贡币
            thunderLayout.setVisibility(GONE);
            lackLayout.setVisibility(VISIBLE);
            lockText.setText("*需要先冻结账户中当前抢到的金币*" + bingoPack.getHit_trap_rate() + "的金币数量作为雷金");
            openButton.setText("充值");
        } else {// 开红包
            thunderLayout.setVisibility(VISIBLE);
            lackLayout.setVisibility(GONE);
            hitTrapRateText.setText("若中雷会将抢到的金币*" + bingoPack.getHit_trap_rate() + "倍贡献给红包主人！");
            thunderAdapter = new ThunderAdapter(context);
            thunderGrid.setAdapter(thunderAdapter);
            openButton.setText("开红包");
        }
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils does not allow are dropped before any request is sent.
        if (!ClickUtils.isClickAllowed(v)) {
            return;
        }
        if (v == openButton) {
            // The same test as in setupViews, so the button does what its label says: recharge
            // when coins fall short, open the pack otherwise.
            if (bingoPack.getRequire_coin_amount() > coinCount) {// 补贡币
                container.showView(new BingoPayCoinView(context, container, coinCount));
            } else {// 开红包
                String thunder = thunderAdapter.getSelectedItem();
                // An empty or null selection stops here with a prompt, and no request is sent.
                if (TextUtils.isEmpty(thunder)) {
                    showToast("请选择雷号");
                    return;
                }
                openPack(thunderAdapter.getSelectedItem());
            }
        }
    }

    private void openPack(String thunder) {
        // Each callback branch below dismisses this progress dialog first.
        showProgress("加载中...");
        RequestManager.getInstance().receiveCoinRedPack(bingoPack.getPack_id(), thunder, new ResultCallback() {
            @Override
            public void onFail(String code, String message, boolean isNetworkError) {
                dismissProgress();
                // Expired (30088) and exhausted (30090) packs are marked, broadcast and shown as
                // results; 30098 marks the pack fetched and returns to the list; 30091, 30092 and
                // any other code only show a message and keep this view open.
                if ("30088".equals(code)) {
                    showToast("红包已失效");
                    bingoPack.setExpired(1);
                    RxBus.getDefault().post(bingoPack, "bingoOpen");
                    container.showView(new BingoResultView(context, container, bingoPack));
                } else if ("30090".equals(code)) {
                    showToast("红包已领完");
                    bingoPack.setRemain_pack_count(0);
                    RxBus.getDefault().post(bingoPack, "bingoOpen");
                    container.showView(new BingoResultView(context, container, bingoPack));
                } else if ("30091".equals(code)) {
                    showToast("雷号异常");
                } else if ("30092".equals(code)) {
                    showToast("金币不足");
                } else if ("30098".equals(code)) {
                    showToast("已领取过该红包");
                    bingoPack.setFetched(1);
                    RxBus.getDefault().post(bingoPack, "bingoOpen");
                    container.showBingo();
                } else {
                    showToast("开红包失败");
                }
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                dismissProgress();
                // The body is cast to a string map; numeric fields that are missing or not numbers
                // become 0, and hit_trap_rate replaces the pack's rate as a raw string.
                LinkedTreeMap<String, String> body = (LinkedTreeMap<String, String>) resultContent.getBody();
                bingoPack.setHit_trap(NumberUtils.parseInt(body.get("hit_trap"), 0));
                bingoPack.setRandom_coin(NumberUtils.parseInt(body.get("random_coin"), 0));
                bingoPack.setHit_trap_coin(NumberUtils.parseInt(body.get("hit_trap_coin"), 0));
                bingoPack.setHit_trap_rate(body.get("hit_trap_rate"));
                // Once the pack is marked fetched, a later tap in the list opens the result view
                // instead of this one.
                bingoPack.setFetched(1);
                RxBus.getDefault().post(bingoPack, "bingoOpen");
                container.showView(new BingoResultView(context, container, bingoPack));
            }
        });
    }
}
