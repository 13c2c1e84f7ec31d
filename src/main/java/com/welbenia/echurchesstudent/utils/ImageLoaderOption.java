package com.welbenia.echurchesstudent.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The display options shared by every image the app loads: cached in memory and on disk, the
 * default avatar while loading or when the picture cannot be had.
 */
public class ImageLoaderOption {
	private static final int DEFAULT_IMAGE = 0x7f0200ca;

	public static DisplayImageOptions getOption() {
		return new DisplayImageOptions.Builder().showImageOnLoading(DEFAULT_IMAGE)
				.showImageForEmptyUri(DEFAULT_IMAGE).showImageOnFail(DEFAULT_IMAGE)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
