/*
 * Wraps Glide for the app. View loads build a request, pass it through applyRequestOptions for
 * disk caching and display it. Downloads fetch a URL into Glide's cache on a pooled thread, copy
 * that file to a destination chosen by the caller and report through LoadCallback. One instance is
 * shared through a Singleton holder. GlideConfigModule also reads its ConfigFlags object when
 * Glide is configured, so the flags set in the constructor decide both the cross-fade and the
 * custom disk cache.
 */
package com.common.tool.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.common.Singleton;
import com.common.data.app.EasyController;
import com.common.tool.glide.support.ConfigFlags;
import com.common.tool.glide.support.FileUtils;
import com.common.tool.glide.support.LoadCallback;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

	private ExecutorService executor;

	private ConfigFlags options;

	private ImageLoader() {
		EasyController.getInstance();
		// Both flags start off here. GlideConfigModule reads this same object, so changing them
		// affects Glide's disk cache setup as well as load transitions.
		this.options = new ConfigFlags().setMemoryCacheEnabled(false).setDiskCacheEnabled(false);
	}

	public final ConfigFlags getOptions() {
		return options;
	}

	public static ImageLoader getInstance() {
		return holder.get();
	}

	private static final Singleton<ImageLoader> holder = new Singleton<ImageLoader>() {
		@Override
		protected final ImageLoader create() {
			return new ImageLoader();
		}
	};

	public final void loadImage(String url, ImageView imageView) {
		applyRequestOptions(Glide.with(imageView.getContext()).load(url), null).into(imageView);
	}

	/**
	 * Boxing res to Integer makes Glide treat it as a resource id rather than a string model.
	 */
	public final void loadResource(ImageView ImageView, int res) {
		applyRequestOptions(Glide.with(ImageView.getContext()).load(Integer.valueOf(res)), null).into(ImageView);
	}

	/**
	 * Glide's get() blocks until the file is ready, so the work runs on a pooled thread. Callbacks
	 * fire on that thread, not the UI thread. If copyFile returns false, onFailure is called.
	 */
	public final void downloadFile(final Context context, final String url, final File destination, final LoadCallback<File> loadCallback) {
		// The pool is created on the first download and then reused by both download methods. A
		// cached pool starts threads as needed, so concurrent downloads do not queue behind each
		// other.
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		executor.execute(new Runnable() {
			@Override
			public final void run() {
				try {
					// downloadOnly yields the File that Glide cached, and get() blocks this worker
					// until it exists. Any exception from the load or the copy reaches the catch
					// below.
					if (FileUtils.copyFile((File) Glide.with(context).downloadOnly().load(url).submit().get(), destination)) {
						if (loadCallback!=null) loadCallback.onSuccess(destination);
					} else if (loadCallback != null) {
						loadCallback.onFailure(new IOException("Could not copy the download to " + destination));
					}
				} catch (Exception e) {
					if (loadCallback != null) loadCallback.onFailure(e);
				}
			}
		});
	}

    public final void downloadFileWithFallback(final Context context, final String[] s, final File destination, final LoadCallback<File> loadCallback) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        // tries the sources in order; on total failure reports the first error
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // With fewer than four sources, reading a missing index throws
                    // ArrayIndexOutOfBoundsException. That is caught like a failed download and
                    // moves on to the next index.
                    if (FileUtils.copyFile((File) Glide.with(context).downloadOnly().load(s[0]).submit().get(), destination)) {
                        if (loadCallback != null) {
                            loadCallback.onSuccess(destination);
                        }
                    }
                } catch (Throwable s1) {
                    try {
                        if (FileUtils.copyFile((File) Glide.with(context).downloadOnly().load(s[1]).submit().get(), destination)) {
                            if (loadCallback != null) {
                                loadCallback.onSuccess(destination);
                            }
                        }
                    } catch (Throwable s2) {
                        try {
                            if (FileUtils.copyFile((File) Glide.with(context).downloadOnly().load(s[2]).submit().get(), destination)) {
                                if (loadCallback != null) {
                                    loadCallback.onSuccess(destination);
                                }
                            }
                        } catch (Throwable s3) {
                            try {
                                if (FileUtils.copyFile((File) Glide.with(context).downloadOnly().load(s[3]).submit().get(), destination)) {
                                    if (loadCallback != null) {
                                        loadCallback.onSuccess(destination);
                                    }
                                }
                            } catch (Throwable s4) {
                                if (loadCallback != null) {
                                    loadCallback.onFailure(s1);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

	/**
	 * Builds one chain in which each error() request starts only if the previous one fails, so
	 * s[0] through s[3] are tried in order. Each URL is the entry plus uuid, so "img/" plus "42"
	 * gives "img/42". s needs at least four entries, because all four requests are built on the
	 * calling thread before loading starts.
	 */
	public static void loadImages(String[] s, String uuid, ImageView img) {
		RequestOptions options = new RequestOptions();
		options.diskCacheStrategy(DiskCacheStrategy.ALL);
		RequestBuilder requestBuilder = Glide.with(img.getContext()).load(s[0] + uuid).apply(options);
		requestBuilder.error(Glide.with(img.getContext()).load(s[1] + uuid).apply(options).error(Glide.with(img.getContext()).load(s[2] + uuid).apply(options).error(Glide.with(img.getContext()).load(s[3] + uuid).apply(options)))).into(img);
	}

	/**
	 * Adds DiskCacheStrategy.ALL, which keeps both the source data and the decoded result in
	 * Glide's disk cache. It adds a 600 ms cross-fade only when the memory-cache flag is set.
	 */
	private RequestBuilder applyRequestOptions(RequestBuilder requestBuilder, com.nineoldandroids.view.ViewHelper mainHandler) {
		RequestOptions options = new RequestOptions();
		options.diskCacheStrategy(DiskCacheStrategy.ALL);
		// This is false for the shared instance, so the cross-fade is never added.
		if (this.options.isMemoryCacheEnabled()) {
			requestBuilder.transition(DrawableTransitionOptions.withCrossFade(600));
		}

		return requestBuilder.apply(options);
	}

}
