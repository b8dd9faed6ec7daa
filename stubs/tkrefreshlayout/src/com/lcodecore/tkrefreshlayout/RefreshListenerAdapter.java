package com.lcodecore.tkrefreshlayout;

/**
 * Part of the TwinklingRefreshLayout stand-in (stubs/tkrefreshlayout): the refresh and load-more
 * callbacks, empty until overridden.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
