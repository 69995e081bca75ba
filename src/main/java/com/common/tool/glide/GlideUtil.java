/*
 * Static entry points that forward image loading and file downloads to the shared ImageLoader. For
 * downloads they supply the app's EasyController instance as the Glide context, so callers pass
 * only URLs, a destination and a callback. Its own shared instance comes from a Singleton holder,
 * but no method here uses it.
 */
package com.common.tool.glide;

import android.widget.ImageView;

import com.common.Singleton;
import com.common.data.app.EasyController;
import com.common.tool.glide.support.LoadCallback;

import java.io.File;

public final class GlideUtil {

	private static final Singleton<GlideUtil> holder = new Singleton<GlideUtil>() {
		@Override
		protected final GlideUtil create() {
			return new GlideUtil();
		}
	};

	private GlideUtil() {}

	public static GlideUtil getInstance() {
		return holder.get();
	}

	public static void loadImage(String s,ImageView mImageView) {
		ImageLoader.getInstance().loadImage(s,mImageView);
	}

    public static void loadImages(String[] s,String uuid,ImageView mImageView) {
        ImageLoader.getInstance().loadImages(s,uuid,mImageView);
    }

	public static void downloadFile(String url, File destination,final LoadCallback<File> loadCallback) {
		ImageLoader.getInstance().downloadFile(EasyController.getInstance(), url,destination,loadCallback);
	}

	/**
	 * The sources are tried in order, and at most four are used.
	 */
	public static void downloadFileWithFallback(String[] s, File destination,final LoadCallback<File> loadCallback) {
		ImageLoader.getInstance().downloadFileWithFallback(EasyController.getInstance(), s ,destination, loadCallback);
	}
}
