package com.common.tool.music.enums;

/** What a song list screen shows: the loading sign, the list, an empty note or the search sign. */
public enum ListStyle {
    LOADING, LIST, EMPTY, SEARCHING
}
