package com.jwenfeng.library.pulltorefresh;

/**
 * Stand-in for the PullToRefresh library's BaseRefreshListener: told when the user pulls the
 * content down to refresh it or up to load more.
 */
public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
