/*
 * Turns BaseFragment into a pull-to-refresh list with load-more paging on an UltimateRecyclerView.
 * Subclasses must create mAdapter before initUI runs, implement onRefresh and loadMore to fetch
 * pages, call endRefreshing when a request ends and setHasMore with the server's flag, and
 * implement addDataToList to put a response into the adapter. bindData chains to the base caching,
 * updates the list, and switches the empty view by the adapter's item count.
 */
package com.evlador.push.fragments;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.evlador.push.R;
import com.evlador.push.net.BaseResponse;

import java.util.ArrayList;

public abstract class BaseListFragment extends BaseFragment implements UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * List shared with the adapter by subclasses; here it only gates scrolling to the top.
     */
    ArrayList dataList;
    UltimateViewAdapter mAdapter;
    @Bind(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    long firstClickTime = 0;
    long secondClickTime = 0;

    /**
     * String resource shown in the empty view; a subclass can assign another id before initUI.
     */
    int empty_text = R.string.default_empty_text;
    View loadMoreView = null;

    @Override
    public void initUI(View view) {
        super.initUI(view);
        recyclerView.enableLoadmore();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setDefaultOnRefreshListener(this);
        recyclerView.mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        recyclerView.setAdapter(mAdapter);
        // Load-more is switched on only while the custom footer is installed and then off again,
        // so the list starts with no footer until setHasMore(true) re-enables it with this view.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_bottom_progressbar, recyclerView, false);
        recyclerView.enableLoadmore();
        mAdapter.setCustomLoadMoreView(loadMoreView);
        recyclerView.disableLoadmore();
        // The list starts empty, so the empty view shows until bindData finds items.
        showEmptyView();
        toolbar.setOnClickListener(this);
    }

    @Override
    public void loadMore(int itemsCount, final int maxLastVisiblePosition) {

    }

    @Override
    public void onRefresh() {

    }

    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            recyclerView.reenableLoadmore(loadMoreView);
        } else {
            recyclerView.disableLoadmore();
        }
    }

    public void enableRefresh(boolean value) {
        recyclerView.mSwipeRefreshLayout.setEnabled(value);
    }

    @Override
    public void refresh() {
        super.refresh();
        // onRefresh is called directly because setting the spinner from code does not fire the
        // swipe listener; the spinner change is posted to the view's queue so it runs after the
        // current setup pass.
        onRefresh();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
            }
        });
    }

    public void showEmptyView() {
        recyclerView.showEmptyView();
        TextView emptyText = (TextView) recyclerView.findViewById(R.id.empty_text);
        emptyText.setText(empty_text);
    }

    public void endRefreshing() {
        // posted like refresh()'s setRefreshing(true), so that a quick answer can't come before it
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    protected void bindData(BaseResponse response, boolean remote) {
        super.bindData(response, remote);
        // Items are added only for a successful response, but the empty view is updated either
        // way, judged by the adapter's count rather than dataList.
        if (response.ret) {
            addDataToList(response, remote);
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter.getAdapterItemCount() == 0) {
            showEmptyView();
        } else {
            recyclerView.hideEmptyView();
        }
    }

    /**
     * remote is passed through unchanged from bindData, so the subclass decides how cached and
     * server data are merged.
     */
    protected abstract void addDataToList(BaseResponse response, boolean remote);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                // a second tap within 300 ms scrolls the list back to the top
                secondClickTime = SystemClock.uptimeMillis();
                // With firstClickTime at 0 the first tap never qualifies; taps at 5000 and 5200 ms
                // differ by 200, so the list scrolls and firstClickTime resets to 0, making a
                // third quick tap start a new pair.
                if (secondClickTime - firstClickTime < 300) {
                    if (dataList != null && dataList.size() > 0) {
                        recyclerView.scrollVerticallyToPosition(0);
                    }
                    firstClickTime = 0L;
                } else {
                    firstClickTime = secondClickTime;
                }
                break;
        }
    }
}
