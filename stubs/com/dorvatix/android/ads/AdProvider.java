package com.dorvatix.android.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for an ad network's provider, which is not rebuilt here: each banner is a plain
 * placeholder, a solid box of the banner's size with the word "Ad".
 */
public class AdProvider {

	public void loadBannerOfSize(Activity activity, ViewGroup layout, BannerSize size) {
		addBanner(activity, layout, size.width, size.height);
	}

	/**
	 * The standard banner, 320x50 dp.
	 */
	public void loadBanner(Activity activity, ViewGroup layout) {
		addBanner(activity, layout, 320, 50);
	}

	private static void addBanner(Activity activity, ViewGroup layout, int width, int height) {
		float density = activity.getResources().getDisplayMetrics().density;
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		layout.addView(banner, new ViewGroup.LayoutParams(
				(int) (width * density), (int) (height * density)));
	}
}
