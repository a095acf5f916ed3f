/*
 * Floating-ball page that shows the user's red-packet balance and two task lists, graded and
 * recharge, behind tab buttons, and lets the user claim rewards. init inflates the layout, creates
 * a RedpackTaskPresenter and wires listeners, and loading starts only when a game server id is
 * set. Loaded data arrives in showPacketInfo and is kept in packetBody, which item clicks and the
 * extract page read later. Claim results come back through onReceiveSuccess or onReceiveFail; on
 * success packetBody is patched and the matching adapter refreshed. onDestroy cancels pending
 * requests and closes any progress dialog.
 */
package com.bravotec.yygamesdk.frame.redpack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravotec.yygamesdk.adapter.RedPackTaskAdapter;
import com.bravotec.yygamesdk.adapter.RedpackAdapter;
import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.result.ResultPacketBody;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.util.ResUtils;

public class RedpackView extends BallBaseView implements View.OnClickListener,
        RedpackCallback{

    private TextView descTv;
    private TextView enterTv;
    private TextView extractTv;
    private TextView amountTv;
    private TextView taskNameTv;
    private TextView taskDaysTv;
    private TextView totalMoneyTv;
    private TextView roleNameTv;
    private TextView roleLevelTv;
    private RedpackTabView gradeTab, rechargeTab;
    private ListView dataList;

    private RedpackAdapter gradeAdapter;
    private RedPackTaskAdapter rechargeAdapter;
    private RedpackTaskPresenter presenter;
    /**
     * This holds the last loaded server data. It is null until showPacketInfo runs and is updated
     * in place after each successful claim.
     */
    private ResultPacketBody packetBody;

    public RedpackView(Context context, FloatContainerView container) {
        super(context, container);
    }

    public Context getCxt() {
        return context;
    }

    @Override
    public void init() {
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_redpack_view"), this);
        descTv = (TextView) findViewById(ResUtils.getViewId(context, "redpacket_des_tv"));
        enterTv = (TextView) findViewById(ResUtils.getViewId(context, "game_enter_tv"));
        extractTv = (TextView) findViewById(ResUtils.getViewId(context, "extract_tv"));
        amountTv = (TextView) findViewById(ResUtils.getViewId(context, "user_amount_tv"));
        taskNameTv = (TextView) findViewById(ResUtils.getViewId(context, "task_name_tv"));
        taskDaysTv = (TextView) findViewById(ResUtils.getViewId(context, "task_days_tv"));
        totalMoneyTv = (TextView) findViewById(ResUtils.getViewId(context, "total_money_tv"));
        roleNameTv = (TextView) findViewById(ResUtils.getViewId(context, "role_name"));
        roleLevelTv = (TextView) findViewById(ResUtils.getViewId(context, "role_level_tv"));
        gradeTab = (RedpackTabView) findViewById(ResUtils.getViewId(context, "grade_tab"));
        rechargeTab = (RedpackTabView) findViewById(ResUtils.getViewId(context, "recharge_tab"));
        dataList = (ListView) findViewById(ResUtils.getViewId(context, "data_lv"));
        // The presenter is created before initListeners, which may start loading through it.
        presenter = new RedpackTaskPresenter(this);
        initListeners();
    }

    @Override
    public void onDestroy() {
        presenter.cancelRequest();
        dismissProgress(); // the cancelled claim no longer closes it
    }

    public void initListeners(){
        gradeTab.setTabText("等级红包");
        rechargeTab.setTabText("累充红包");
        // The grade tab starts selected to match the grade adapter that is set on the list below.
        gradeTab.setSelected(true);
        gradeAdapter = new RedpackAdapter(context);
        rechargeAdapter = new RedPackTaskAdapter(context);
        dataList.setAdapter(gradeAdapter);

        // Without a game server id the enter hint is shown and no data is requested, so packetBody
        // stays null.
        if (TextUtils.isEmpty(AppConfig.getInstance().getGameServerId())) {
            enterTv.setVisibility(VISIBLE);
        } else {
            enterTv.setVisibility(GONE);
            presenter.loadTaskList();
        }

        descTv.setOnClickListener(this);
        extractTv.setOnClickListener(this);
        gradeTab.setOnClickListener(this);
        rechargeTab.setOnClickListener(this);
        gradeAdapter.setOnItemClickListener(new RedpackAdapter.OnReceiveClickListener() {
            @Override
            public void onReceiveClick(int position) {
                // The progress dialog opened here is closed by onReceiveSuccess or onReceiveFail.
                showProgress("加载中...");
                // position indexes packetBody's graded list, so this click needs loaded data.
                presenter.receiveReward("grade", position ,packetBody.getLvTaskDetailList().get(position).getTask_detail_id());
            }
        });
        rechargeAdapter.setOnItemClickListener(new RedPackTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This makes the same claim for the recharge list, but without opening a progress
                // dialog first.
                presenter.receiveReward("recharge", position ,packetBody.getPayTaskDetailList().get(position).getTask_detail_id());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == descTv) {
            container.showView(new RedpackDescView(context, container));
        } else if (v == extractTv){
            // Before any data loads, the extract page gets a null amount and null sections.
            if (packetBody != null) {
                container.showView(new RedpackExtractView(context, container, packetBody.getUserAmount(), packetBody.getSectionList()));
            } else {
                container.showView(new RedpackExtractView(context, container, null, null));
            }
        } else if (v == gradeTab){
            // Clicking the tab that is already selected returns early, so the list's adapter is
            // not set again.
            if (gradeTab.isSelected()) {
                return;
            }
            gradeTab.setSelected(true);
            rechargeTab.setSelected(false);
            dataList.setAdapter(gradeAdapter);
        } else { // rechargeTab
            // Only four views register this listener, so this branch is reached only by
            // rechargeTab.
            if (rechargeTab.isSelected()) {
                return;
            }
            gradeTab.setSelected(false);
            rechargeTab.setSelected(true);
            dataList.setAdapter(rechargeAdapter);
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showPacketInfo(ResultPacketBody body) {
        packetBody = body;
        // For example, a user amount of 12.5 shows as "12.5 元" and 3 days shows as "剩余：3 天". The
        // role name and level come from AppConfig, not from the body.
        amountTv.setText(body.getUserAmount() + " 元");
        taskNameTv.setText(body.getTaskName());
        taskDaysTv.setText("剩余：" + body.getDays() + " 天");
        totalMoneyTv.setText("+" + body.getTotalMoney() + " 元");
        roleNameTv.setText(AppConfig.getInstance().getRoleName());
        roleLevelTv.setText(AppConfig.getInstance().getRoleLev());

        // Both adapters get their lists now, so switching tabs later needs no new request.
        gradeAdapter.setTasks(body.getLvTaskDetailList());
        gradeAdapter.notifyDataSetChanged();
        rechargeAdapter.setTasks(body.getPayTaskDetailList());
    }

    @Override
    public void onReceiveSuccess(String type, int position, String userAmount) {
        // This closes the dialog opened by a grade claim; a recharge claim opened none.
        dismissProgress();
        // The returned balance goes both to the label and into packetBody, so an extract page
        // opened afterwards gets the new amount.
        amountTv.setText(userAmount);
        packetBody.setUserAmount(userAmount);
        // type decides which list's row gets receive state 3. Any type other than "grade" is
        // treated as recharge.
        if ("grade".equals(type)) {
            packetBody.getLvTaskDetailList().get(position).setReceiveState(3);
            gradeAdapter.notifyDataSetChanged();
        } else {
            packetBody.getPayTaskDetailList().get(position).setReceiveState(3);
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveFail() {
        dismissProgress();
    }

    @Override
    public void getUserTaskFail() {

    }
}
