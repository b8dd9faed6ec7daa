package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves,
 * over androidx's SwipeRefreshLayout: a pull down calls onRefresh until finishRefreshing; a list
 * inside scrolled to its end calls onLoadMore until finishLoadmore. The header and bottom views
 * are taken and not shown: SwipeRefreshLayout draws its own spinner.
 */
public class TwinklingRefreshLayout extends SwipeRefreshLayout {
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean loadingMore;

    public TwinklingRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh(this);
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && enableLoadmore
                            && !loadingMore && listener != null) {
                        loadingMore = true;
                        listener.onLoadMore(TwinklingRefreshLayout.this);
                    }
                }
            });
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(View header) {
    }

    public void setBottomView(View bottom) {
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * The real TwinklingRefreshLayout turns its bounce past a list's ends on or off here; this
     * stub ignores the flag.
     */
    public void setEnableOverScroll(boolean enable) {
    }

    /**
     * In the library this decides whether an over-scroll shows the refresh header; this stub
     * ignores it.
     */
    public void setOverScrollRefreshShow(boolean show) {
    }
}
