/*
 * Stand-in for the refresh layout library's listener (tkrefreshlayout is not served), under the
 * name its callers use: a(layout) when a refresh starts, b(layout) when a load-more starts.
 */
package com.lcodecore.tkrefreshlayout;

public interface f {

    void a(TwinklingRefreshLayout refreshLayout);

    void b(TwinklingRefreshLayout refreshLayout);
}
