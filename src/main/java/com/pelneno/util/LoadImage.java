/*
 * Thin helper for Universal Image Loader: initImageLoader sets up the shared singleton with the
 * default configuration, and loadImagetodisplay passes a URL, target view and options to the
 * loader it is given.
 */
package com.pelneno.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载（Universal Image Loader）
 */
public class LoadImage {

	public void initImageLoader(Context context) {
		// The singleton must be set up this way before it can display images.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public void loadImagetodisplay(ImageLoader imageLoader, String url, ImageView imageView,
			DisplayImageOptions options) {
		imageLoader.displayImage(url, imageView, options);
	}
}
