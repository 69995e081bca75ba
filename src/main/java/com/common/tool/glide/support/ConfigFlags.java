/*
 * Holds two boolean flags shared between ImageLoader and GlideConfigModule. Each setter returns
 * this so calls can be chained, as ImageLoader's constructor does.
 */
package com.common.tool.glide.support;

public final class ConfigFlags {

    private boolean diskCacheEnabled;
    private boolean memoryCacheEnabled;

    public final boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public final ConfigFlags setDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = false;
        return this;
    }

    public final boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public final ConfigFlags setMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = false;
        return this;
    }

}
