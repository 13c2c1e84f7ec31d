/*
 * Supplies the DisplayImageOptions that every displayImage call in the app passes.
 */
package com.welbenia.echurchesstudent.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbenia.echurchesstudent.R;

/**
 * The display options shared by every image the app loads: cached in memory and on disk, the
 * default avatar while loading or when the picture cannot be had.
 */
public class ImageLoaderOption {
	public static DisplayImageOptions getOption() {
		// Builds a new options object on each call. A picture cached in memory or on disk is shown
		// again without a network fetch, and the same avatar stands in while loading, for a null
		// or empty URI, and on failure.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
