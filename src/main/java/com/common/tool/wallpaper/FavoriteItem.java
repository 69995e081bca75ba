/*
 * A mutable pair of category name and address with getters and setters; the no-argument
 * constructor leaves both null until they are set.
 */
package com.common.tool.wallpaper;

/**
 * A favourite wallpaper: its category name and its address.
 */
public final class FavoriteItem {
    private String catName;
    private String url;

    public FavoriteItem() {
    }

    public FavoriteItem(String catName, String url) {
        this.catName = catName;
        this.url = url;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
