// Stand-in for UltimateRecyclerView (the library is not served): a RecyclerView in a
// SwipeRefreshLayout, with an empty view and a floating view given in the layout by the
// attributes emptyView and floatingView (no namespace), a load-more call when the end of the
// list shows, and scroll callbacks.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UltimateRecyclerView extends FrameLayout {
    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    private final View emptyView;
    private final View floatingView;
    private UltimateViewAdapter mAdapter;
    private OnLoadMoreListener onLoadMoreListener;
    private ObservableScrollViewCallbacks callbacks;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private float downY;

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView);
        addView(mSwipeRefreshLayout);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both attributes are read with no namespace and must name a layout in this stub, since a
        // missing one gives id 0 and inflating 0 throws; the library's own empty view is optional.
        emptyView = inflater.inflate(attrs.getAttributeResourceValue(null, "emptyView", 0), this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        floatingView = inflater.inflate(attrs.getAttributeResourceValue(null, "floatingView", 0), this, false);
        floatingView.setVisibility(GONE);
        addView(floatingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (callbacks != null) {
                    // This stub always passes false for firstScroll, while the library's scroll
                    // callbacks pass true for the first scroll after a down event.
                    callbacks.onScrollChanged(recyclerView.computeVerticalScrollOffset(), false,
                            recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING);
                }
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (loadMoreEnabled && !loadingMore && onLoadMoreListener != null && last == mAdapter.getItemCount() - 1) {
                    loadingMore = true;
                    onLoadMoreListener.loadMore(mAdapter.getAdapterItemCount(), last);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    callbacks.onUpOrCancelMotionEvent(ev.getY() < downY ? ObservableScrollState.UP
                            : ev.getY() > downY ? ObservableScrollState.DOWN : ObservableScrollState.STOP);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void enableLoadmore() {
        loadMoreEnabled = true;
    }

    public void disableLoadmore() {
        loadMoreEnabled = false;
        loadingMore = false;
        mAdapter.setCustomLoadMoreView(null);
    }

    public void reenableLoadmore(View loadMoreView) {
        loadMoreEnabled = true;
        loadingMore = false;
        mAdapter.setCustomLoadMoreView(loadMoreView);
    }

    public void setNormalHeader(View header) {
        mAdapter.setCustomHeaderView(header);
    }

    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }

    public void scrollVerticallyToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public void setRecylerViewBackgroundColor(int color) {
        mRecyclerView.setBackgroundColor(color);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public View getCustomFloatingActionView() {
        return floatingView;
    }

    public void showFloatingButtonView() {
        showFloatingActionButton();
    }

    public void showFloatingActionButton() {
        floatingView.setVisibility(VISIBLE);
    }

    public void hideFloatingActionButton() {
        floatingView.setVisibility(GONE);
    }

    public void showFloatingActionMenu() {
        showFloatingActionButton();
    }

    public void hideFloatingActionMenu() {
        hideFloatingActionButton();
    }
}
