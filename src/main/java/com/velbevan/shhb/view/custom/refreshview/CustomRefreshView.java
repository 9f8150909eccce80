/*
 * A FrameLayout that stacks three views: a SwipeRefreshLayout holding a vertical RecyclerView, a
 * centred empty text and a footer line at the bottom. It drives paging through an OnLoadListener:
 * a pull or setRefreshing(true) asks for the first page, and scrolling down to the last item asks
 * for the next one. The screen then reports back with complete, onNoMore or onError. These end the
 * spinner, hide or set the footer and refresh the empty text. The flags loadingMore and noMore
 * keep one load-more request in flight at a time and stop requests after the last page.
 */
package com.velbevan.shhb.view.custom.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A list with pull to refresh and load more at its end, and a text shown when it is empty.
 */
public class CustomRefreshView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private final Footer footerView;
    private RecyclerView.Adapter adapter;
    private OnLoadListener onLoadListener;
    /**
     * loadingMore is true from a load-more request until complete or stopLoadingMore. noMore is
     * true from onNoMore until a refresh, a new adapter or complete.
     */
    private boolean loadMoreEnable = true, loadingMore, noMore;
    private String emptyText = "暂无数据";

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(this);
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setTextColor(0xff666666);
        emptyView.setVisibility(GONE);
        // Added after the refresh layout, so it is drawn over the list when shown; the footer
        // below is likewise drawn on top.
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        footerView = new Footer(context);
        addView(footerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Fires only on a downward scroll that brings the last item into view: with 20
                // items, that is once position 19 is visible. It also requires that no request is
                // running, that the list has not reported its end, and that a listener and an
                // adapter exist.
                if (dy > 0 && loadMoreEnable && !loadingMore && !noMore && onLoadListener != null && adapter != null
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // Set before calling the listener, so further scroll events do not send a
                    // second request while this one runs.
                    loadingMore = true;
                    footerView.onLoadingMore();
                    onLoadListener.onLoadMore();
                }
            }
        });
    }

    /**
     * A new adapter is a new list, which may load more again.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        noMore = false;
        recyclerView.setAdapter(adapter);
        // The empty text follows the item count: a full change, inserts and removals each re-check
        // whether the list is empty.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * A pull: the list starts again from its first page.
     */
    @Override
    public void onRefresh() {
        // Clearing noMore lets load-more fire again once a list that had ended is reloaded.
        noMore = false;
        if (onLoadListener != null) {
            onLoadListener.onRefresh();
        }
    }

    public void setRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    /**
     * Turned on, it also loads as a pull does (screens start their first page this way).
     */
    public void setRefreshing(boolean refreshing) {
        // SwipeRefreshLayout does not call its own listener when set programmatically.
        swipeRefreshLayout.setRefreshing(refreshing);
        if (refreshing) {
            // This explicit call is what reaches the OnLoadListener.
            onRefresh();
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * The page asked for has arrived; whether more follow is up to the screen again.
     */
    public void complete() {
        noMore = false;
        swipeRefreshLayout.setRefreshing(false);
        // Ends any running load-more, so scrolling to the end can request the next page again.
        stopLoadingMore();
        updateEmptyView();
    }

    public void stopLoadingMore() {
        loadingMore = false;
        // Hiding the footer here removes the 加载中 text once the page arrives.
        footerView.setVisibility(GONE);
    }

    public void onNoMore() {
        complete();
        // complete clears noMore, so noMore is set again afterwards; swapping these two lines
        // would leave load-more enabled.
        noMore = true;
        // An empty list shows the empty text instead, so the end-of-list footer only appears under
        // existing items.
        if (adapter != null && adapter.getItemCount() > 0) {
            footerView.onNoMore();
        }
    }

    public void onError() {
        complete();
        // complete hides the footer first, then it is shown again with the failure text.
        // loadingMore is now clear, so a later scroll to the end retries.
        footerView.onError();
    }

    public void setEmptyView(String text) {
        emptyText = text;
        updateEmptyView();
    }

    public void setErrorView() {
        setEmptyView("加载失败");
    }

    public boolean isEmptyViewShowing() {
        return emptyView.getVisibility() == VISIBLE;
    }

    private void updateEmptyView() {
        emptyView.setText(emptyText);
        // Visible when there is no adapter or it has no items. The text is set on every check, so
        // setEmptyView and setErrorView take effect at once.
        emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? VISIBLE : GONE);
    }

    /**
     * The line under the list that tells how loading more goes.
     */
    private static class Footer extends BaseFooterView {
        private final TextView textView;

        Footer(Context context) {
            super(context);
            textView = new TextView(context);
            textView.setTextColor(0xff666666);
            addView(textView);
            // Starts hidden and appears only through the three states below. stopLoadingMore, and
            // through it complete, hides it again.
            setVisibility(GONE);
        }

        @Override
        public void setCustomRefreshView(CustomRefreshView customRefreshView) {
        }

        private void show(String text) {
            textView.setText(text);
            setVisibility(VISIBLE);
        }

        @Override
        public void onLoadingMore() {
            show("加载中…");
        }

        @Override
        public void onError() {
            show("加载失败");
        }

        @Override
        public void onNoMore() {
            show("没有更多了");
        }
    }
}
