// Stand-in for com.lcodecore.tkrefreshlayout.RefreshListenerAdapter (TwinklingRefreshLayout 1.0.7, not served).
package com.lcodecore.tkrefreshlayout;

/**
 * Listener of a TwinklingRefreshLayout with empty defaults: onRefresh when the user released a
 * pull far enough, onFinishRefresh when the refresh was closed again.
 */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }
}
