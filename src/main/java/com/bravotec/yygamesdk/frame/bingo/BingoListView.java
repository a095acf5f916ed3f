/*
 * Shows a scrolling list of red packs and keeps it current. Once the config has loaded, a first
 * load replaces the whole list. A delayed task then polls every ten seconds for packs after the
 * last id, and pull-to-refresh fetches packs before the first id. Presenter results come back
 * through showBingoList, which merges them by op type, caps the list at 200 entries and
 * reschedules polling unless the view is hidden. RxBus events on "bingo" and "bingoOpen" keep the
 * coin balance and single packs in step with the other bingo views, and clicks route to the open,
 * result, receive, pay, lack-coin or publish views.
 */
package com.bravotec.yygamesdk.frame.bingo;

import com.google.gson.internal.LinkedTreeMap;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravotec.yygamesdk.adapter.BingoListAdapter;
import com.bravotec.yygamesdk.bean.result.ResultBingoList;
import com.bravotec.yygamesdk.util.DensityUtils;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.rxbus.RxBus;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;
import com.bravotec.yygamesdk.view.LoadRetryView;
import com.bravotec.yygamesdk.view.SmartRefreshView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表界面
 */
public class BingoListView extends BallBaseView implements View.OnClickListener, BingoListCallback {

    private CommonTitleBar titleBar;
    private SmartRefreshView refreshLayout;
    private ListView listView;
    private ImageView convertIcon;
    private ImageView publishIcon;
    private LoadRetryView loadLayout;

    /**
     * hitCount and hitTrapRate come from the config and are only passed on to BingoPublishView.
     */
    private int hitCount;
    private String hitTrapRate;
    /**
     * Index 0 holds the earliest loaded entry. Polling appends after the last pack id,
     * pull-to-refresh inserts before the first, and trimming drops entries from the front, or
     * from the end after a pull-to-refresh.
     */
    private List<ResultBingoList.Data> packList;
    private BingoListAdapter adapter;
    /**
     * Set from every list result and from the "bingo" event, and handed to the open, pay and
     * publish views as the current balance.
     */
    private int coinCount = 0;
    private int lastScrollPosition = 0;
    /**
     * True while hidden, so a list result that arrives late does not restart polling.
     */
    private boolean paused = false;

    private BingoListPresenter presenter;

    public BingoListView(Context context, FloatContainerView container) {
        super(context, container);
    }

    @Override
    public void init() {
        inflate(context, ResUtils.getLayoutId(context, "yy_bingo_list_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        refreshLayout = findViewById(ResUtils.getViewId(context, "refresh_layout"));
        listView = findViewById(ResUtils.getViewId(context, "data_lv"));
        convertIcon = findViewById(ResUtils.getViewId(context, "convert_iv"));
        publishIcon = findViewById(ResUtils.getViewId(context, "publish_iv"));
        loadLayout = findViewById(ResUtils.getViewId(context, "load_layout"));

        // The coin icon goes at the start of the left title text and the help icon at the end of
        // the right one; a drawable id of 0 leaves that side empty.
        int leftDrawable = ResUtils.getDrawableId(context, "yy_icon_bingo_coin");
        int rightDrawable = ResUtils.getDrawableId(context, "yy_icon_bingo_help");
        int drawablePadding = DensityUtils.dpToPx(context, 3f);
        setCompoundDrawables(titleBar.getLeftTextView(), drawablePadding, leftDrawable, 0, 0, 0);
        setCompoundDrawables(titleBar.getRightTextView(), drawablePadding, 0, 0, rightDrawable, 0);
        setupListeners();
    }

    @Override
    public void onDestroy() {
        // Drops any queued poll and the RxBus subscriptions registered with this view, so no
        // callback reaches the destroyed view.
        handler.removeCallbacks(refreshTask);
        presenter.logTag();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onHide() {
        super.onHide();
        paused = true;
        // Stops polling while hidden; the paused flag also keeps showBingoList from queuing a new
        // poll.
        handler.removeCallbacks(refreshTask);
        presenter.logTag();
    }

    @Override
    public void onShow() {
        super.onShow();
        paused = false;
        // Removing first keeps at most one poll queued if onShow runs more than once; the first
        // poll after showing comes after one second rather than ten.
        handler.removeCallbacks(refreshTask);
        presenter.logTag();
        handler.postDelayed(refreshTask, 1000);
    }

    /**
     * Besides listeners, this creates the list, adapter and presenter and starts the first load,
     * so it needs the views found in init.
     */
    public void setupListeners() {
        packList = new ArrayList<>();
        adapter = new BingoListAdapter(context);
        adapter.setPackets(packList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Only the position at rest is recorded; scrolling in progress does not change
                    // it.
                    lastScrollPosition = listView.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        adapter.setOnItemClickListener(new BingoListAdapter.BingoPacketClickListener() {
            @Override
            public void onPacketClick(int position) {
                ResultBingoList.Data data = packList.get(position);
                // Own packs open the receive view. Other packs that are fetched, expired or have
                // no packs left show the result view. Only packs still open go to the open view,
                // together with the current balance.
                if (data.getSelf_pack() == 1) {
                    container.showView(new BingoReceiveView(context, container, data.getPack_id()));
                } else {
                    if (data.getFetched() == 1 || data.getExpired() == 1 || data.getRemain_pack_count() <= 0) {
                        container.showView(new BingoResultView(context, container, data));
                    } else {
                        container.showView(new BingoOpenView(context, container, data, coinCount));
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh asks for packs before the first id with op type "2"; an empty
                // list has no anchor id, so refresh is turned off instead.
                if (packList.size() > 0) {
                    String packId = packList.get(0).getPack_id();
                    presenter.loadBingoList("2", packId);
                } else {
                    BingoListView.this.refreshLayout.setEnableRefresh(false);
                }
            }
        });
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 3) {
                    container.showView(new BingoDescView(context, container));
                } else if (action == 1) {
                    container.showView(new BingoRecordView(context, container, 1));
                }
            }
        });

        RxBus.getDefault().subscribe(this, "bingo", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String coinNum) {
                // The event carries the balance as a string; a value that does not parse becomes
                // 0.
                coinCount = NumberUtils.parseInt(coinNum, 0);
                titleBar.getLeftTextView().setText(String.valueOf(coinCount));
            }
        });
        RxBus.getDefault().subscribe(this, "bingoOpen", new RxBus.Callback<ResultBingoList.Data>() {
            @Override
            public void onEvent(ResultBingoList.Data data) {
                if (data != null && packList.size() > 0) {
                    for (int i = 0; i < packList.size(); i++) {
                        // Each entry whose pack id matches is replaced by the posted pack, so the
                        // list shows the fetched, expired or exhausted state set by BingoOpenView.
                        if (data.getPack_id().equals(packList.get(i).getPack_id())) {
                            packList.set(i, data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        convertIcon.setOnClickListener(this);
        publishIcon.setOnClickListener(this);
        loadLayout.setRetryListener(this);

        // Loading starts with the config; its answer arrives in showConfig, which then requests
        // the first page.
        presenter = new BingoListPresenter(this);
        loadLayout.showLoading();
        presenter.loadConfig();
    }

    @Override
    public void showConfig(LinkedTreeMap<String, String> map) {
        // hit_count falls back to 5 when missing or not a number; hit_trap_rate is kept as the raw
        // string.
        hitCount = NumberUtils.parseInt(map.get("hit_count"), 5);
        hitTrapRate = map.get("hit_trap_rate");
        // Op type "0" with id "0" is the first full load, handled by the replace branch of
        // showBingoList.
        presenter.loadBingoList("0", "0");
    }

    @Override
    public void showBingoList(String opType, ResultBingoList result) {
        // A null result shows the error layout and queues no new poll.
        if (result == null) {
            loadLayout.showError();
        } else {
            // The balance in each list result replaces the one held so far.
            coinCount = result.getNow_coin_num();
            titleBar.getLeftTextView().setText(String.valueOf(coinCount));

            int oldDataSize = packList.size();
            // Op type "0" replaces the list and turns pull-to-refresh back on, "1" from polling
            // appends newer packs, and "2" from pull-to-refresh inserts older packs at the front.
            if ("0".equals(opType)) {
                refreshLayout.setEnableRefresh(true);
                packList.clear();
                packList.addAll(result.getCoin_red_pack_list());
            } else if ("1".equals(opType)) {
                packList.addAll(result.getCoin_red_pack_list());
            } else if ("2".equals(opType)) {
                refreshLayout.complete();
                packList.addAll(0, result.getCoin_red_pack_list());
                // A page shorter than 20 is taken as the start of the history, so pull-to-refresh
                // is turned off: 12 packs returned turns it off, while 20 keeps it on.
                if (result.getCoin_red_pack_list().size() < 20) {
                    refreshLayout.setEnableRefresh(false);
                }
            }
            trimPackList(opType);

            if (result.getCoin_red_pack_list().size() > 0) {
                adapter.notifyDataSetChanged();
            }
            if ("0".equals(opType)) {
                // After a full load the list jumps to its last entry; with 35 packs it selects
                // position 34.
                lastScrollPosition = packList.size() - 1;
                listView.setSelection(lastScrollPosition);
            } else if ("1".equals(opType)) {

            } else if ("2".equals(opType)) {
                // Selecting the count of inserted packs keeps the former first entry at the top:
                // after 20 older packs it sits at position 20. Trimming after op type "2" cuts
                // from the end, so this index still holds.
                lastScrollPosition = result.getCoin_red_pack_list().size();
                listView.setSelection(lastScrollPosition);
            }
            loadLayout.hide();

            // Each successful load, whatever its op type, replaces any queued poll with one ten
            // seconds later, unless the view is hidden.
            handler.removeCallbacks(refreshTask);
            if (!paused) {
                handler.postDelayed(refreshTask, 10 * 1000);
            }
        }
    }

    // 最多保留200条，超出时移除最早的数据；下拉加载了更早的数据时移除最新的
    private void trimPackList(String opType) {
        int itemCount = packList.size();
        if (itemCount > 200) {
            // For example, 230 entries gives subList(0, 30), which is removed and leaves the
            // newest 200. After a pull-to-refresh subList(200, 230) goes, so the older page just
            // loaded stays.
            List<ResultBingoList.Data> sub = "2".equals(opType) ? packList.subList(200, itemCount) : packList.subList(0, itemCount - 200);
            packList.removeAll(sub);
        }
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates this view, so
     * the polls run on that thread.
     */
    Handler handler = new Handler();
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            presenter.logTag();
            // Polling asks for packs after the last entry's id, or "0" when the list is empty; the
            // result returns as op type "1" and schedules the next run.
            String packId = packList.size() > 0 ? packList.get(packList.size() - 1).getPack_id() : "0";
            presenter.loadBingoList("1", packId);
        }
    };

    @Override
    public void getBingoFail() {
        // Ends the pull-to-refresh animation so the header does not stay open after a failed load.
        refreshLayout.complete();
        loadLayout.showError();
    }

    @Override
    public void showLoadError() {
        loadLayout.showError();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        if (v == convertIcon) {
            container.showView(new BingoPayCoinView(context, container, coinCount));
        } else if (v == publishIcon) {
            // Publishing needs at least 1000 coins; below that the lack-coin view opens instead.
            if (coinCount < 1000) {
                container.showView(new BingoLackCoinView(context, container, coinCount));
            } else {
                container.showView(new BingoPublishView(context, container, coinCount, hitCount, hitTrapRate));
            }
        } else if (v == loadLayout.getRetryTV()) {
            // Retry starts again from the config request, the same chain as the first load.
            loadLayout.showLoading();
            presenter.loadConfig();
        }
    }

    private void setCompoundDrawables(TextView textView, int padding, int startDrawable, int topDrawable, int endDrawable, int bottomDrawable) {
        textView.setCompoundDrawablePadding(padding);
        // From API 17 the start and end drawables follow layout direction, so they swap sides in
        // right-to-left layouts; older versions place them left and right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, topDrawable, endDrawable, bottomDrawable);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(startDrawable, topDrawable, endDrawable, bottomDrawable);
        }
    }
}
