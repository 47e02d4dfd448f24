package com.dorvatix.android.ads;

import android.app.Activity;

import com.garrator.inapppurchasing.PurchaseStateStore;

/**
 * Stand-in for the ad network's manager, which is not rebuilt here. It sets up a provider of
 * placeholder banners, and none once the store records the full version as purchased. The ad config
 * is neither made nor read.
 */
public class AdManager {

	private static AdProvider activeProvider = null;

	public AdManager(String appId, byte[] keyBytes, PurchaseStateStore purchaseStore, Activity activity) {
		activeProvider = purchaseStore.isFullVersionPurchased() ? null : new AdProvider();
	}

	public static AdProvider getActiveProvider() {
		return activeProvider;
	}
}
