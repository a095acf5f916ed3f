/*
 * Shows who received one red pack, identified by the packId given at construction, in a
 * pull-to-refresh list. Setup wires the title bar, the adapter and the refresh listener, then
 * starts an automatic refresh that runs the receive-info request. Both success and failure end the
 * refresh indicator and update the empty view. Requests carry this view's tag so that onDestroy
 * can cancel any still pending.
 */
package com.bravotec.yygamesdk.frame.bingo;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.bravotec.yygamesdk.adapter.BingoReceiveAdapter;
import com.bravotec.yygamesdk.bean.result.ResultBingoReceive;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;
import com.bravotec.yygamesdk.view.EmptyView;
import com.bravotec.yygamesdk.view.SmartRefreshView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class BingoReceiveView extends BallBaseView {

    // 红包ID
    private String packId;

    private CommonTitleBar titleBar;
    private SmartRefreshView refreshLayout;
    private EmptyView emptyView;
    private ListView dataList;

    private BingoReceiveAdapter receiveAdapter;

    private String tag = "BingoReceiveView";

    /**
     * packId is set before setupListeners because the refresh it starts requests data for packId.
     */
    public BingoReceiveView(Context context, FloatContainerView container, String packId) {
        super(context, container);
        this.packId = packId;
        setupListeners();
    }

    /**
     * Each call replaces the adapter's data with the whole receive list; there is no paging.
     */
    private void getBingoReceive() {
        RequestManager.getInstance().getReceiveInfo(packId, new ResultCallback() {

            @Override
            protected String getTag() {
                return BingoReceiveView.this.tag;
            }

            @Override
            public void onSuccess(ResultContent result) {
                refreshLayout.complete();
                ResultBingoReceive data = (ResultBingoReceive) result.getBody();
                receiveAdapter.setData(data.getReceive_list());
                receiveAdapter.notifyDataSetChanged();
                updateEmptyState();
            }

            @Override
            public void onFail(String code, String message, boolean isNetworkError) {
                refreshLayout.complete();
                showToast("数据拉取失败");
                // On failure the adapter keeps its earlier data, so the empty view shows only if
                // nothing was loaded before.
                updateEmptyState();
            }
        });
    }

    /**
     * Shows the empty view when the adapter has no items and hides it otherwise; both request
     * outcomes call this.
     */
    private void updateEmptyState() {
        if (receiveAdapter.isEmpty()) {
            emptyView.show();
        } else {
            emptyView.hide();
        }
    }

    private void setupListeners() {
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    container.showBingo();
                }
            }
        });
        receiveAdapter = new BingoReceiveAdapter(context);
        dataList.setAdapter(receiveAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getBingoReceive();
            }
        });
        emptyView.setDataView(dataList);
        // Starts the first load through the refresh listener registered above, so that listener
        // must be set before this call.
        refreshLayout.autoRefresh();
    }

    @Override
    public void init() {
        inflate(context, ResUtils.getLayoutId(context, "yy_bingo_receive_view"), this);
        titleBar = (CommonTitleBar) findViewById(ResUtils.getViewId(context, "title_bar"));
        refreshLayout = (SmartRefreshView) findViewById(ResUtils.getViewId(context, "refresh_layout"));
        dataList = (ListView) findViewById(ResUtils.getViewId(context, "data_lv"));
        emptyView = (EmptyView) findViewById(ResUtils.getViewId(context, "empty_layout"));
    }

    @Override
    public void onDestroy() {
        // Cancels requests made under this view's tag, which getBingoReceive's callback returns
        // from getTag.
        RequestTagManager.cancel(tag);
    }
}
