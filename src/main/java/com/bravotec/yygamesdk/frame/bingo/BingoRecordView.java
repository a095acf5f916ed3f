/*
 * Lists coin change records with pull-to-refresh and load-more paging. All setup happens in init,
 * which the superclass constructor calls, so the records list and the adapter exist before the
 * constructor body runs. The constructor itself only sets mode, which decides where the back
 * action goes. A refresh requests with id "0" and replaces the list, while load-more sends the
 * last loaded record's id as the cursor and appends. Requests carry this view's tag so that
 * onDestroy can cancel pending ones.
 */
package com.bravotec.yygamesdk.frame.bingo;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.bravotec.yygamesdk.adapter.BingoConvertAdapter;
import com.bravotec.yygamesdk.bean.result.ResultBingoConvertBody;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;
import com.bravotec.yygamesdk.view.SmartRefreshView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BingoRecordView extends BallBaseView {

    // 为 2 时返回账户页，否则返回红包页
    private int mode = 1;

    private CommonTitleBar titleBar;
    private SmartRefreshView refreshLayout;
    private ListView dataList;

    private BingoConvertAdapter recordAdapter;

    private String tag = "BingoConvertRecordView";

    // Made in setupListeners: init() runs before field initializers.
    private List<ResultBingoConvertBody.Data> records;

    /**
     * mode is assigned after init has already run. The title bar listener reads it only when
     * clicked, so it still sees this value.
     */
    public BingoRecordView(Context context, FloatContainerView container, int mode) {
        super(context, container);
        this.mode = mode;
    }

    private void setupListeners() {
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    if (mode == 2) {
                        container.showAccount();
                    } else {
                        container.showBingo();
                    }
                }
            }
        });
        // One list is shared by the adapter, both refresh callbacks and loadRecords. It is only
        // cleared and refilled, never replaced.
        records = new ArrayList<>();
        recordAdapter = new BingoConvertAdapter(context);
        recordAdapter.setItems(records);
        dataList.setAdapter(recordAdapter);
        refreshLayout.setEnableLoadMore(true);
        // Load-more stays off while the items do not fill the list.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The cursor is "0" for an empty list and otherwise the last record's id; for
                // example, if the last loaded record has id "57", then "57" is sent.
                String id = "0";
                if (records.size() > 0) {
                    id = records.get(records.size() - 1).getId();
                }
                loadRecords(id);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadRecords("0");
            }
        });
        // Triggers the first load through onRefresh, so the listener is registered before this
        // call.
        refreshLayout.autoRefresh();
    }

    @Override
    public void init() {
        inflate(context, ResUtils.getLayoutId(context, "yy_bingo_record_view"), this);
        titleBar = (CommonTitleBar) findViewById(ResUtils.getViewId(context, "title_bar"));
        refreshLayout = (SmartRefreshView) findViewById(ResUtils.getViewId(context, "refresh_layout"));
        dataList = (ListView) findViewById(ResUtils.getViewId(context, "data_lv"));
        setupListeners();
    }

    @Override
    public void onDestroy() {
        RequestTagManager.cancel(tag);
    }

    private void loadRecords(String id) {
        RequestManager.getInstance().getCoinChangeLog("0", id, new ResultCallback() {

            @Override
            protected String getTag() {
                return BingoRecordView.this.tag;
            }

            @Override
            public void onSuccess(ResultContent result) {
                refreshLayout.complete();
                ResultBingoConvertBody data = (ResultBingoConvertBody) result.getBody();
                // Id "0" marks a refresh, which clears the old records. No-more-data is set only
                // for load-more pages with fewer than 20 items, so a page of 12 ends paging and a
                // page of 20 does not.
                if (id.equals("0")) {
                    records.clear();
                } else {
                    if (data.getCoin_change_log_list().size() < 20) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
                records.addAll(data.getCoin_change_log_list());
                // The same list is set again and then the adapter is notified, so the new rows are
                // drawn.
                recordAdapter.setItems(records);
                recordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String message, boolean isNetworkError) {
                // On failure the indicator stops and the records already loaded are kept.
                refreshLayout.complete();
                showToast("加载失败");
            }
        });
    }
}
