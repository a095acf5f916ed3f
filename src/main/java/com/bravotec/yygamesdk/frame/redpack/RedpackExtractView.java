/*
 * Withdrawal screen: it shows the balance, an amount grid and three payout methods, then submits
 * the chosen amount and method and reacts to the server's response code. The method index picks
 * the list the grid shows, either the sections passed in or six built-in amounts. Switching
 * methods clears the chosen amount. Before submitting, the click handler checks that an amount is
 * chosen and that the balance covers it. Depending on the result, control goes back to the redpack
 * screen, to the record list or to a step view for binding a phone number.
 */
package com.bravotec.yygamesdk.frame.redpack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.bravotec.yygamesdk.adapter.PacketSectionAdapter;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultPacketSection;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.request.RequestPacketManager;
import com.bravotec.yygamesdk.request.TaskCallback;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;
import com.bravotec.yygamesdk.view.ExtractWayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现界面
 */
public class RedpackExtractView extends BallBaseView implements View.OnClickListener {
    private CommonTitleBar titleBar;
    private TextView amountText;
    private GridView moneyGrid;
    private TextView extractButton;

    /**
     * The array index is also the method code sent with the request: 0 shows the sections passed
     * in, 1 and 2 show the built-in list.
     */
    private ExtractWayView[] wayViews;

    private PacketSectionAdapter adapter;

    /**
     * Shown in amountText, compared with the chosen amount, replaced by the response body after a
     * successful submit, and passed on to the record and step views.
     */
    private String balance;
    private List<ResultPacketSection> passedSections;
    private List<ResultPacketSection> defaultSections;

    /**
     * Starts at 1, so the built-in amounts are shown first and wayViews[1] is drawn selected.
     */
    private int selectedWay = 1;
    /**
     * Null until a grid item is clicked, and reset to null on each method switch.
     */
    private String selectedAmount;

    public RedpackExtractView(Context context, FloatContainerView container, String balance, List<ResultPacketSection> sections) {
        super(context, container);
        this.balance = balance;
        this.passedSections = sections;

        // Runs after the fields are assigned because setupViews reads balance and wayViews.
        setupViews();
    }

    @Override
    public void init() {
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_redpack_extract_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        amountText = findViewById(ResUtils.getViewId(context, "user_amount_tv"));
        moneyGrid = findViewById(ResUtils.getViewId(context, "money_gv"));
        extractButton = findViewById(ResUtils.getViewId(context, "extract_tv"));

        wayViews = new ExtractWayView[3];
        wayViews[0] = findViewById(ResUtils.getViewId(context, "wechat_view"));
        wayViews[1] = findViewById(ResUtils.getViewId(context, "plat_view"));
        wayViews[2] = findViewById(ResUtils.getViewId(context, "coin_view"));
    }

    @Override
    public void onDestroy() {

    }

    public void setupViews() {
        // 金额设置数据
        if (!TextUtils.isEmpty(balance)) {
            amountText.setText(balance);
        }

        // Six built-in amounts, 1, 2, 5, 10, 20 and 50, with sortIds 1 to 6 in the same order.
        defaultSections = new ArrayList<>();
        ResultPacketSection section1 = new ResultPacketSection();
        section1.setSortId(1);
        section1.setSection("1");
        defaultSections.add(section1);

        ResultPacketSection section2 = new ResultPacketSection();
        section2.setSortId(2);
        section2.setSection("2");
        defaultSections.add(section2);

        ResultPacketSection section3 = new ResultPacketSection();
        section3.setSortId(3);
        section3.setSection("5");
        defaultSections.add(section3);

        ResultPacketSection section4 = new ResultPacketSection();
        section4.setSortId(4);
        section4.setSection("10");
        defaultSections.add(section4);

        ResultPacketSection section5 = new ResultPacketSection();
        section5.setSortId(5);
        section5.setSection("20");
        defaultSections.add(section5);

        ResultPacketSection section6 = new ResultPacketSection();
        section6.setSortId(6);
        section6.setSection("50");
        defaultSections.add(section6);

        adapter = new PacketSectionAdapter(context);
        adapter.setSections(defaultSections);
        moneyGrid.setAdapter(adapter);

        // 标题事件
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                if (action == 2) {
                    container.showRedpack();
                } else if (action == 3) {
                    // The record view gets the same balance and sections so that its back action
                    // can rebuild this screen.
                    container.showView(new RedpackRecordView(context, container, balance, passedSections));
                }
            }
        });

        // 金额框事件
        adapter.setOnItemClickListener(new PacketSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the list the adapter currently shows; selectWay keeps
                // selectedWay and the adapter's list in step, so the index matches.
                if (selectedWay == 0) {
                    selectedAmount = passedSections.get(position).getSection();
                } else {
                    selectedAmount = defaultSections.get(position).getSection();
                }
            }
        });

        // 提现方式
        wayViews[0].setWayImage(ResUtils.getDrawableId(context, "yy_icon_redpack_extract_wechat"));
        wayViews[1].setWayImage(ResUtils.getDrawableId(context, "yy_icon_redpack_extract_plat"));
        wayViews[2].setWayImage(ResUtils.getDrawableId(context, "yy_icon_redpack_extract_coin"));
        // Marks the default method (index 1) as selected before any click.
        wayViews[selectedWay].setSelected(true);

        // 提现事件
        extractButton.setOnClickListener(this);
        for (int i = 0; i < wayViews.length; i++) {
            wayViews[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == wayViews[0]) {
            // Returning when the current method is clicked again keeps the chosen amount, which
            // selectWay would otherwise clear.
            if (selectedWay == 0) {
                return;
            }
            selectWay(0, passedSections);
        } else if (v == wayViews[1]) {
            if (selectedWay == 1) {
                return;
            }
            selectWay(1, defaultSections);
        } else if (v == wayViews[2]) {
            if (selectedWay == 2) {
                return;
            }
            selectWay(2, defaultSections);
        } else if (v == extractButton) {
            // 确认提现
            if (TextUtils.isEmpty(selectedAmount)) {
                showToast("请选择提现金额");
                return;
            }

            // Example: balance "3.5" with amount "5" gives 3.5 < 5, so the shortfall toast shows
            // and nothing is sent; balance "10" with amount "5" goes on to submitExtract.
            float amount = NumberUtils.parseFloat(selectedAmount, 0f);
            float balanceValue = NumberUtils.parseFloat(balance, -1f);
            if (balanceValue < amount) {
                showToast("余额不足");
                return;
            }

            submitExtract();
        }
    }

    private void submitExtract() {
        // The method is sent as the string of its index, "0", "1" or "2".
        RequestPacketManager.getInstance().submitTaskAmount(selectedAmount, String.valueOf(selectedWay), new TaskCallback() {
            @Override
            public void onFail(String code, String desc, boolean isNetworkError) {
                showToast("提现失败");
            }

            @Override
            public void onSuccess(ResultContent result) {
                String respCode = result.getHead().getResponseCode();
                if ("00000".equals(respCode)) {
                    showToast("提现成功");
                    // Codes 00000 and 30030 both replace balance with the body text and then
                    // return to the redpack screen.
                    balance = result.getBody().toString();
                    container.showRedpack();
                } else if ("30023".equals(respCode)) {
                    showToast("未绑定手机");
                    // 未绑定手机
                    RedpackStepView stepView = new RedpackStepView(context, container, null, balance, passedSections);
                    container.showView(stepView);
                } else if ("30024".equals(respCode)) {
                    showToast("未关注公众号");
                    // 未关注微信公众服务
                    String url = result.getBody().toString();
                    // The body text is passed as the step view's third argument; when it is not
                    // empty, the step view shows it in its bound-number text instead of the
                    // binding form.
                    RedpackStepView stepView = new RedpackStepView(context, container, url, balance, passedSections);
                    container.showView(stepView);
                } else if ("30025".equals(respCode)) {
                    showToast("余额不足");
                } else if ("30030".equals(respCode)) {
                    showToast("提交成功，等待审核");
                    balance = result.getBody().toString();
                    container.showRedpack();
                } else if ("30032".equals(respCode)) {
                    showToast("今天提现次数超过限制");
                } else if ("30053".equals(respCode)) {
                    showToast("提现类型异常");
                } else if ("30054".equals(respCode)) {
                    showToast("用户兑换异常");
                } else {
                    showToast("提现失败");
                }

            }
        });
    }

    private void selectWay(int way, List<ResultPacketSection> sections) {
        // The old method is deselected before the index changes, so only one method view is ever
        // drawn selected.
        wayViews[selectedWay].setSelected(false);
        selectedWay = way;
        wayViews[selectedWay].setSelected(true);

        // Clearing the amount and the adapter selection (-1) keeps an amount picked from the other
        // list from being submitted.
        selectedAmount = null;
        adapter.setSelectedSortId(-1);

        adapter.setSections(sections);
        // The grid is redrawn with the new method's list and no highlighted item.
        adapter.notifyDataSetChanged();
    }

}
