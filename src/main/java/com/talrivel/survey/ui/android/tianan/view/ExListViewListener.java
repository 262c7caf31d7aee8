/*
 * Callbacks from ExListView for pull-down refresh, load-more at the list end, and scroll idle.
 */
package com.talrivel.survey.ui.android.tianan.view;

public interface ExListViewListener {

    /**
     * 加载更多数据
     */
    void onLoadMore();

    /**
     * 刷新数据
     */
    void onRefresh();

    void onScrollIdle();

}
