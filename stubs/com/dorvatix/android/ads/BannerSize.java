package com.dorvatix.android.ads;

/**
 * Stand-in for the ad network's banner sizes, in dp.
 */
public enum BannerSize {
	AD_SIZE_300x250(300, 250);

	final int width;
	final int height;

	BannerSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
