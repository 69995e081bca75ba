package com.common.tool.wallpaper;

/**
 * The host of the list pages: each tab strip tells it which page is in front, so that results
 * and refreshes reach that page.
 */
public interface ActivityCallback {
    void setActiveFragment(CategoryRefreshable fragment);

    void setActiveCategoryFragment(com.common.tool.wallpaper.category.CategoryListFragment fragment);

    void setCurrentFragment(com.common.tool.wallpaper.category2.CategoryListFragment fragment);
}
