// Stand-in for the pull-to-refresh library (com.jwenfeng.library.pulltorefresh), written for this project from its
// callers; the library is not served by Maven Central. PullToRefreshLayout calls these on a pull down / pull up.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    /** The user pulled down at the top of the content. */
    void refresh();

    /** The user pulled up at the bottom of the content. */
    void loadMore();
}
