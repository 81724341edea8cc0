// Small replacement for SmartRefreshLayout 1.x's RefreshLayout: the type the listeners get.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
