/*
 * Mutable holder for three strings, stored as name, url and thumb, with a getter and setter for
 * each and no checks on the values.
 */
package com.common.tool.wallpaper;

public final class StringTriple
{
    private String name;
    private String url;
    private String thumb;

    /**
     * Arguments map in order to name, url and thumb.
     */
    public StringTriple(String paramString1, String paramString2, String paramString3)
    {
        name = paramString1;
        url = paramString2;
        thumb = paramString3;
    }

    public StringTriple() {}

    public final String getName()
    {
        return name;
    }

    public final void setName(String paramString)
    {
        name = paramString;
    }

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(String paramString)
    {
        url = paramString;
    }

    public final String getThumb()
    {
        return thumb;
    }

    public final void setThumb(String paramString)
    {
        thumb = paramString;
    }
}
