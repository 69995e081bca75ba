package com.common.tool.music.utils;

import android.view.View;

import com.common.tool.music.enums.ListStyle;

/** Shows one of a song list screen's three parts: the list, the loading (or searching) sign, or the empty note. */
public class AlbumArtLoader {

    public static void changeViewState(View listView, View loadingView, View emptyView, ListStyle style) {
        listView.setVisibility(style == ListStyle.LIST ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(style == ListStyle.LOADING || style == ListStyle.SEARCHING ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(style == ListStyle.EMPTY ? View.VISIBLE : View.GONE);
    }
}
