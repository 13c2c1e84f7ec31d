/*
 * Stand-in for the xUtils 2 library (com.lidroid.xutils): a small working replacement of it for this
 * app, written from the app's calls. BitmapUtils hands images on to Universal Image Loader.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an image from a URI or a plain file path in an ImageView.
 */
public class BitmapUtils {

	/**
	 * This stub ignores context, which xUtils uses to set up caches.
	 */
	public BitmapUtils(Context context) {
	}

	/** Loads uri into view; a plain file path is read as a file:// URI. */
	public void display(ImageView view, String uri) {
		ImageLoader.getInstance().displayImage(uri.contains("://") ? uri : "file://" + uri, view);
	}
}
