/*
 * Holds a drawer row's label and icon, both fixed at construction; DrawerAdapter reads them when
 * binding a row.
 */
package com.common.tool.wallpaper;

import android.graphics.drawable.Drawable;

/**
 * One drawer row: its text and icon.
 */
public final class DrawerItem {
    private final String text;
    private final Drawable drawable;

    public DrawerItem(String text, Drawable drawable) {
        this.text = text;
        this.drawable = drawable;
    }

    public final String getText() {
        return text;
    }

    public final Drawable getDrawable() {
        return drawable;
    }
}
