/*
 * Withdrawal record list: it fetches the user's records once while init() runs, fills a list
 * adapter, and switches an empty view on or off from the result. The request carries a class-wide
 * tag, and onDestroy cancels by that tag. The balance and sections it receives are used only to
 * rebuild the withdrawal screen when the title bar's back action fires.
 */
package com.bravotec.yygamesdk.frame.redpack;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bravotec.yygamesdk.adapter.RedPackRecordAdapter;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultPacketSection;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.request.RequestPacketManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;
import com.bravotec.yygamesdk.view.EmptyView;

import java.util.List;

/**
 * 提现记录页
 */
public class RedpackRecordView extends BallBaseView {
    private CommonTitleBar titleBar;
    private ListView recordList;
    private EmptyView emptyView;

    private RedPackRecordAdapter recordAdapter;

    /**
     * Not shown here; held only so the back action can rebuild RedpackExtractView with the same
     * data.
     */
    private String balance;
    private List<ResultPacketSection> sections;

    public RedpackRecordView(Context context, FloatContainerView container, String balance, List<ResultPacketSection> sections) {
        super(context, container);
        this.balance = balance;
        this.sections = sections;
    }

    @Override
    public void init() {
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_redpack_record_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        recordList = findViewById(ResUtils.getViewId(context, "data_lv"));
        emptyView = findViewById(ResUtils.getViewId(context, "empty_layout"));

        recordAdapter = new RedPackRecordAdapter(context);
        recordList.setAdapter(recordAdapter);

        // The record request starts as soon as the views are bound.
        setupListeners();
    }

    // Static, so it is set already when init() starts the request.
    private static String tag = RedpackRecordView.class.getSimpleName();

    /**
     * Called after both success and failure, so a failed first load with no records shows the
     * empty view.
     */
    private void updateEmptyState() {
        if (recordAdapter.isRecordsEmpty()) {
            emptyView.show();
        } else {
            emptyView.hide();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels requests made with this tag; every instance uses the same static tag value.
        RequestTagManager.cancel(tag);
    }

    public void setupListeners() {
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // The listener reads balance and sections when it is clicked, not when it is set.
                if (action == 2) {
                    container.showView(new RedpackExtractView(context, container, balance, sections));
                }
            }
        });

        loadRecords();
    }

    private void loadRecords() {
        RequestPacketManager.getInstance().getTaskList(new ResultCallback() {
            @Override
            protected String getTag() {
                return tag;
            }

            @Override
            public void onFail(String code, String desc, boolean isNetworkError) {
                showToast("获取失败");
                updateEmptyState();
            }

            @Override
            public void onSuccess(ResultContent result) {
                // The body is cast to a raw List and handed to the adapter as is;
                // notifyDataSetChanged must follow so the ListView redraws before the empty state
                // is checked.
                List records = (List) result.getBody();
                recordAdapter.setRecords(records);
                recordAdapter.notifyDataSetChanged();

                updateEmptyState();
            }
        });
    }
}
