/*
 * Holds one category record as three strings (id, name and image) plus two booleans that default
 * to false. CategoryDatabase fills only the three strings from table rows and never stores or
 * reads the two flags.
 */
package com.common.tool.wallpaper;

public final class Category2
{
    private String catId;
    private String catName;
    private String catImage;
    private boolean flagged = false;
    private boolean local = false;

    public Category2() {}

    public Category2(String paramString1, String paramString2, String paramString3)
    {
        catId = paramString1;
        catName = paramString2;
        catImage = paramString3;
    }

    /**
     * Note the argument order: loc comes before flag. So new Category2(id, name, image, true,
     * false) gives isLocal() true and isFlagged() false.
     */
    public Category2(String id, String name, String image, boolean loc, boolean flag)
    {
        catId = id;
        catName = name;
        catImage = image;
        flagged = flag;
        local = loc;
    }

    public final boolean isLocal()
    {
        return local;
    }

    public final boolean isFlagged()
    {
        return flagged;
    }

    /**
     * Both sets and clears flagged; local has no setter, so it is fixed once constructed.
     */
    public final void markFlagged(boolean paramBoolean)
    {
        flagged = paramBoolean;
    }

    public final String getCatName()
    {
        return catName;
    }

    public final void setCatName(String paramString)
    {
        catName = paramString;
    }

    public final String getCatImage()
    {
        return catImage;
    }

    public final void setCatImage(String paramString)
    {
        catImage = paramString;
    }

    public final String getCatId()
    {
        return catId;
    }

    public final void setCatId(String paramString)
    {
        catId = paramString;
    }
}
