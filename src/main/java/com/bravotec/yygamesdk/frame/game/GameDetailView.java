/*
 * Shows one game's reward details inside the floating ball container and lets the user claim the
 * create-role reward or open or download that game. The constructor stores the game entry and
 * calls bindData, which fills the views looked up in init, sets the claim button from the entry's
 * status, and labels the download button by whether the package is installed. Taps go through
 * onClick, either to receiveReward, which sends a request tagged with TAG, or to opening or
 * downloading the app. onDestroy cancels every request carrying that tag, so reward callbacks stop
 * once the view is torn down.
 */
package com.bravotec.yygamesdk.frame.game;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultGameBody;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

public class GameDetailView extends BallBaseView implements View.OnClickListener {
    /**
     * Tag attached to this view's requests; onDestroy cancels by it.
     */
    private String TAG = GameDetailView.class.getSimpleName();
    private ResultGameBody.Data data;
    private CommonTitleBarBase titleBar;
    private TextView platTv;
    private TextView moneyTv;
    private TextView receiveTv;
    private LinearLayout downLayout;
    private TextView downTv;
    /**
     * Set by bindData and read by onClick to choose between opening and downloading; it stays
     * false when the game is the host app itself, where the download row is hidden.
     */
    private boolean installed = false;

    public GameDetailView(Context context, FloatContainerView container, ResultGameBody.Data data) {
        super(context, container);

        this.data = data;
        bindData();
    }

    @Override
    public void init() {
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_game_detail_view"), this);

        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        platTv = findViewById(ResUtils.getViewId(context, "plat_tv"));
        moneyTv = findViewById(ResUtils.getViewId(context, "money_tv"));
        receiveTv = findViewById(ResUtils.getViewId(context, "receive_tv"));
        downLayout = findViewById(ResUtils.getViewId(context, "down_layout"));
        downTv = findViewById(ResUtils.getViewId(context, "down_tv"));
    }

    @Override
    public void onDestroy() {
        RequestTagManager.cancel(TAG);
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Needs data to be non-null and the views from init already found, since every line here
     * dereferences them.
     */
    public void bindData() {
        titleBar.getCenterTextView().setText(data.getName());
        platTv.setText("+" + data.getCreate_role_reward() + "平台币");
        moneyTv.setText("+" + data.getTotal_reward() + "元");

        // Status 1 is claimable and is the only state that gets a click listener; 2 shows as
        // claimed; any other value, such as 0 or 3, shows as not completed with the button
        // disabled.
        if (data.getStatus() == 1) {
            receiveTv.setText("领取");
            receiveTv.setEnabled(true);
            receiveTv.setOnClickListener(this);
        } else if (data.getStatus() == 2) {
            receiveTv.setText("已领取");
            receiveTv.setEnabled(false);
        } else {
            receiveTv.setText("未完成");
            receiveTv.setEnabled(false);
        }

        moneyTv.setText("+" + data.getTotal_reward() + "元");
        // When the game's package equals the host package, the row is hidden and downTv gets no
        // listener, so onClick never sees it.
        if (context.getPackageName().equals(data.getPack_name())) {
            downLayout.setVisibility(View.GONE);
        } else {
            installed = NumberUtils.isAppInstalled(context,data.getPack_name());
            if (installed) {
                downTv.setText("打开");
            } else {
                downTv.setText("下载");
            }
            downTv.setOnClickListener(this);
        }

        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(final View v, final int action, final String extra) {
                // Action 2 from the title bar returns the container to the game list.
                if (action == 2) {
                    container.showGame();
                }
            }
        });
    }

    private void receiveReward() {
        showProgress("领取中...");
        RequestManager.getInstance().getCreateRoleReward(data.getGame_id(), new ResultCallback() {
            @Override
            protected String getTag() {
                return TAG;
            }

            @Override
            public void onFail(String code, String message, boolean isNetworkError) {
                dismissProgress();
                showToast("领取失败");
            }

            @Override
            public void onSuccess(ResultContent content) {
                dismissProgress();
                // The body is compared by its string form, and only exactly "1" counts as success;
                // disabling the button then blocks a second claim, while any failure leaves it
                // enabled for a retry.
                if (content.getBody().toString().equals("1")) {
                    showToast("领取成功");
                    receiveTv.setText("已领取");
                    receiveTv.setEnabled(false);
                } else {
                    showToast("领取失败");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in init.
        if (view == receiveTv)
            receiveReward();
        else if (view == downTv) {
            if(installed)
                NumberUtils.openApp(context,data.getPack_name());
            else
                NumberUtils.downloadApp(context,data.getPack_url());
        }

    }
}
