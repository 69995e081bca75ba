package com.common.tool.search;

/**
 * Told which tag of an InnTagView was tapped.
 */
public interface TagSelectListener {
    void onTagSelected(TagItem tagItem);
}
