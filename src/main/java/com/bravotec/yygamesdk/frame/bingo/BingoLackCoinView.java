/*
 * Tells the user they lack gold coins, showing the current count with a coin icon in the title bar
 * and offering a way to buy more. The constructor stores the count and then calls initViews, which
 * anchors the title text beside the back button, sets the icon and number and wires the pay
 * button. The back action returns to the bingo page, while the pay button opens BingoPayCoinView
 * with the same count.
 */
package com.bravotec.yygamesdk.frame.bingo;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.DensityUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

/**
 * 描述： 金币不足提示界面.
 *
 */

public class BingoLackCoinView extends BallBaseView implements View.OnClickListener {

    private CommonTitleBar titleBar;
    private TextView payTv;

    /**
     * Count supplied by the caller; it is shown in the title and passed on unchanged, and nothing
     * here refreshes it.
     */
    private int coinCount = 0;

    /**
     * The count is stored before initViews because that method writes it into the title bar.
     */
    public BingoLackCoinView(Context context, FloatContainerView container, int coinCount) {
        super(context, container);
        this.coinCount = coinCount;
        initViews();
    }

    @Override
    public void init() {
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_bingo_lack_coin_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        payTv = findViewById(ResUtils.getViewId(context, "pay_tv"));
    }

    public void initViews() {
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 returns to the bingo page; other title bar actions are ignored.
                if (action == 2) {
                    container.showBingo();
                }
            }
        });

        // 标题栏中间部分放在左侧按钮右边
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getCenterLayout().getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, titleBar.getLeftImageButton().getId());
        titleBar.getCenterLayout().setLayoutParams(params);


        updateCoinIcon();

        // The number is written after the icon is set, both on the same centre text view.
        titleBar.getCenterTextView().setText(String.valueOf(coinCount));

        payTv.setOnClickListener(this);
    }


    @Override
    public void onDestroy(){

    }

    @Override
    public void onClick(View v) {
        // Only the pay button is registered with this listener, so other views never reach it.
        if (v == payTv) {
            container.showView(new BingoPayCoinView(context, container, coinCount));
        }
    }

    private void updateCoinIcon() {
        // Always the gold-coin icon, since this screen only concerns coins; on API 17 and later
        // the relative variant places it at the start side.
        int coinIcon = ResUtils.getDrawableId(context, "yy_icon_bingo_coin");

        int pad = DensityUtils.dpToPx(context, 3.0f);
        titleBar.getCenterTextView().setCompoundDrawablePadding(pad);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            titleBar.getCenterTextView()
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            coinIcon, 0, 0, 0);
        } else {
            titleBar.getCenterTextView()
                    .setCompoundDrawablesWithIntrinsicBounds(
                            coinIcon, 0, 0, 0);
        }
    }
}
