/*
 * Callbacks a swipe-refresh view fires when refreshing starts and when it ends.
 */
package com.zalneTia.ZalneTia.custom;

public interface OnSwipeRefreshListener {
    //刷新中
    void onRefreshing();
    //刷新结束
    void onRefreshFinish();
}
