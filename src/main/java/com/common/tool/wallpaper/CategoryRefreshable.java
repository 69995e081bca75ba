package com.common.tool.wallpaper;

/**
 * A list page that the host activity can tell to redraw its rows, for example after a sound was
 * set or a grant came back.
 */
public interface CategoryRefreshable {
    void refreshCategories();
}
