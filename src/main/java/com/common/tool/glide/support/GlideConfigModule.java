/*
 * Configures Glide at startup from the flags held by the shared ImageLoader, adding a custom disk
 * cache only when the disk flag is set.
 */
package com.common.tool.glide.support;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.common.tool.glide.ImageLoader;

public class GlideConfigModule extends AppGlideModule {

	private ConfigFlags options;

    public GlideConfigModule() {
        this.options = ImageLoader.getInstance().getOptions();
    }

	@Override
	public final void applyOptions(@NonNull Context context, @NonNull GlideBuilder registry) {
		if (options.isDiskCacheEnabled()) {
			// The cache lives in the app's internal cache directory with a limit of 250 * 1024 *
			// 1024 = 262,144,000 bytes.
			registry.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, 250 * 1024 * 1024));
		}
	}

	@Override
	public final void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
	}

	@Override
	public final boolean isManifestParsingEnabled() {
		// Returning false stops Glide from also scanning the manifest for older-style modules.
		return false;
	}
}
