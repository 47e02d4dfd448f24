package com.garrator.inapppurchasing.amazon;

import com.garrator.inapppurchasing.google.GoogleInAppPurchasingService;

/**
 * Stand-in for the Amazon Appstore's in-app purchasing, which is not rebuilt here. Like the Google
 * stand-in, it answers as a store where nothing has been paid for; only markPurchased, which only
 * tests call, makes an item purchased.
 */
public class AmazonBillingService extends GoogleInAppPurchasingService {

    public AmazonBillingService(String itemId, String publicKey) {
        super(null, publicKey);
    }
}
