/*
 * Mutable holder for one string key and one string value, with no checks and Object's default
 * equality and hashing.
 */
package com.common.tool.wallpaper;

public final class KeyValue
{
    private String key;
    private String value;

    public KeyValue(String key, String paramString2)
    {
        this.key = key;
        value = paramString2;
    }

    public KeyValue() {}

    public final String getKey()
    {
        return key;
    }

    public final void setKey(String paramString)
    {
        key = paramString;
    }

    public final String getValue()
    {
        return value;
    }

    public final void setValue(String paramString)
    {
        value = paramString;
    }
}
