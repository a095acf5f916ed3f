/*
 * Shows the outcome of one red pack from the ResultBingoList.Data passed in. It shows either the
 * coins the player grabbed and whether a trap number was hit, or a notice that the pack is used up
 * or has been returned. updateView runs from the constructor after init has found the widgets, and
 * it wires both the title bar back action and the detail button. The detail button opens
 * BingoReceiveView for the same pack id.
 */
package com.bravotec.yygamesdk.frame.bingo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.bean.result.ResultBingoList;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

public class BingoResultView extends BallBaseView implements View.OnClickListener {

    private ResultBingoList.Data resultData;

    private CommonTitleBar titleBar;
    private LinearLayout expiredLayout;
    private TextView expiredText;

    private LinearLayout hitTrapLayout;
    private TextView coinText;
    private TextView hitTrapText;
    private TextView lostText;
    private TextView detailButton;

    /**
     * resultData must be set before updateView reads it; the widgets already exist because init
     * runs in the superclass constructor.
     */
    public BingoResultView(Context context, FloatContainerView container, ResultBingoList.Data data) {
        super(context, container);
        this.resultData = data;
        updateView();
    }

    @Override
    public void init() {
        inflate(context, ResUtils.getLayoutId(context, "yy_bingo_result_view"), this);
        titleBar = (CommonTitleBar) findViewById(ResUtils.getViewId(context, "title_bar"));
        expiredLayout = (LinearLayout) findViewById(ResUtils.getViewId(context, "expired_layout"));
        expiredText = (TextView) findViewById(ResUtils.getViewId(context, "expired_tv"));
        hitTrapLayout = (LinearLayout) findViewById(ResUtils.getViewId(context, "hit_trap_layout"));
        coinText = (TextView) findViewById(ResUtils.getViewId(context, "coin_tv"));
        hitTrapText = (TextView) findViewById(ResUtils.getViewId(context, "hit_trap_tv"));
        lostText = (TextView) findViewById(ResUtils.getViewId(context, "lost_tv"));
        detailButton = (TextView) findViewById(ResUtils.getViewId(context, "detail_tv"));
    }

    public void updateView() {
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    container.showBingo();
                }
            }
        });
        detailButton.setOnClickListener(this);
        // A fetched value of 1 takes priority, so the grab result shows even if the pack is also
        // used up or expired.
        if (resultData.getFetched() == 1) {
            expiredLayout.setVisibility(GONE);
            hitTrapLayout.setVisibility(VISIBLE);
            coinText.setText(String.valueOf(resultData.getRandom_coin()));
            // A hit-trap value of 1 shows the lost-coin note with the frozen amount; otherwise
            // that note is hidden.
            if (resultData.getHit_trap() == 1) {
                hitTrapText.setText("哎呀，中雷了");
                lostText.setVisibility(VISIBLE);
                lostText.setText("*已将冻结的" + resultData.getHit_trap_coin() +"金币贡献给红包主人");
            } else {
                hitTrapText.setText("没中雷，赚了赚了");
                lostText.setVisibility(GONE);
            }
        } else {
            // When the pack was not fetched, a used-up pack (remaining count 0 or less) is
            // reported before expiry is checked.
            if (resultData.getRemain_pack_count() <= 0) {
                expiredLayout.setVisibility(VISIBLE);
                hitTrapLayout.setVisibility(GONE);
                expiredText.setText("红包抢完啦～");
            } else {
                // If the pack is neither used up nor expired, no visibility is changed here, so
                // the layout's defaults remain.
                if (resultData.getExpired() == 1) {
                    expiredLayout.setVisibility(VISIBLE);
                    hitTrapLayout.setVisibility(GONE);
                    expiredText.setText("红包已被退回～");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == detailButton) {
            // Passes only the pack id; BingoReceiveView loads the receivers itself.
            container.showView(new BingoReceiveView(context, container, resultData.getPack_id()));
        }
    }

    @Override
    public void onDestroy() {

    }
}
