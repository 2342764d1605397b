// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.constant;

/**
 * The states a refresh layout goes through while pulled, refreshing or loading.
 */
public enum RefreshState {
    None,
    PullDownToRefresh, PullUpToLoad,
    PullDownCanceled, PullUpCanceled,
    ReleaseToRefresh, ReleaseToLoad,
    Refreshing, Loading,
    RefreshFinish, LoadFinish;

    public boolean isHeader() {
        return this == PullDownToRefresh || this == PullDownCanceled || this == ReleaseToRefresh
                || this == Refreshing || this == RefreshFinish;
    }

    public boolean isFooter() {
        return this == PullUpToLoad || this == PullUpCanceled || this == ReleaseToLoad
                || this == Loading || this == LoadFinish;
    }
}
