/*
 * Lists games in the floating ball container with pull-to-refresh and cursor-based paging, and
 * opens a GameDetailView when a row is tapped. A refresh calls loadGames with "0", which clears
 * the shared games list before adding the new page; load-more passes the cursor oldGameId saved
 * from the previous response. The adapter holds the same games list, so each change is followed by
 * notifyDataSetChanged. The loaded flag and the scroll position saved while scrolling decide
 * whether onShow reloads or just restores the list position.
 */
package com.bravotec.yygamesdk.frame.game;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bravotec.yygamesdk.adapter.GameAdapter;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultGameBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.BallManager;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.SmartRefreshView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class GameView extends BallBaseView implements View.OnClickListener {
    private String TAG = GameView.class.getSimpleName();
    private SmartRefreshView refreshLayout;
    private ListView dataList;
    private GameAdapter adapter;
    private List<ResultGameBody.Data> games;
    /**
     * Paging cursor taken from each successful response and sent back by onLoadMore; it is null
     * until the first page arrives.
     */
    private String oldGameId;
    /**
     * First visible row, recorded when scrolling stops and restored by onShow.
     */
    private int scrollPosition = 0;
    /**
     * Becomes true only after a successful load, so a failed first load is retried the next time
     * the view is shown.
     */
    private boolean loaded = false;

    public GameView(Context context, FloatContainerView container) {
        super(context, container);

        setupView();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Before any successful load, pending tagged requests are cancelled first so an older
        // response cannot land on top of the fresh refresh.
        if (!loaded) {
            RequestTagManager.cancel(TAG);
            refreshLayout.autoRefresh();
        } else {
            dataList.setSelection(scrollPosition);
        }
    }

    public void setupView() {
        games = new ArrayList<>();
        adapter = new GameAdapter(context);
        adapter.setData(games);
        dataList.setAdapter(adapter);
        dataList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is recorded, so positions passed during a fling are never
                // saved.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrollPosition = dataList.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadGames(oldGameId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadGames("0");
            }
        });

        adapter.setOnItemClickListener(new GameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes games, the same list the adapter shows, so rows and entries
                // line up.
                container.showView(new GameDetailView(context, container, games.get(position)));
            }
        });

        // Starts the first load, which goes through onRefresh and so through loadGames("0").
        refreshLayout.autoRefresh();
    }

    public void loadGames(final String lastGameId) {
        RequestManager.getInstance().getGameList(lastGameId, new ResultCallback() {
            @Override
            protected String getTag() {
                return TAG;
            }

            @Override
            public void onFail(String code, String message, boolean isNetworkError) {
                refreshLayout.complete();
                // Code "30011" is handled as an expired login: the container closes and a logout
                // switch is signalled instead of a plain failure toast.
                if ("30011".equals(code)){
                    showToast("登录失效，请重新登录");
                    BallManager.dismissContainer();
                    GameFlow.notifySwitchLogout();
                }else {
                    showToast("加载失败");
                }
            }

            @Override
            public void onSuccess(ResultContent content) {
                refreshLayout.complete();
                // "0" marks a refresh, so the old rows are dropped and the new page replaces them
                // instead of being appended.
                if (lastGameId.equals("0")) {
                    games.clear();
                }
                ResultGameBody resultGameBody = (ResultGameBody) content.getBody();
                List<ResultGameBody.Data> pageGames = resultGameBody.getGame_list();
                oldGameId = resultGameBody.getOld_game_id();
                // A page under 20 items is taken as the last one, e.g. 20 items keeps load-more
                // on, 13 turns it off until a later page returns 20 or more.
                if (pageGames.size() < 20) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                games.addAll(pageGames);
                adapter.notifyDataSetChanged();

                loaded = true;
            }
        });
    }

    @Override
    public void init() {
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_game_view"), this);

        refreshLayout = findViewById(ResUtils.getViewId(context, "refresh_layout"));
        dataList = findViewById(ResUtils.getViewId(context, "data_lv"));
    }

    @Override
    public void onDestroy() {
        RequestTagManager.cancel(TAG);
    }

    @Override
    public void onClick(View view) {

    }
}
