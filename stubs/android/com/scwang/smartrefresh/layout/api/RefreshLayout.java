// Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshLayout (not served here):
// the type the refresh callbacks receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
