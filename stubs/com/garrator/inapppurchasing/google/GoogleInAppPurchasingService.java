package com.garrator.inapppurchasing.google;

import android.content.Context;
import android.util.Log;

import com.garrator.inapppurchasing.BillingService;
import com.garrator.inapppurchasing.PurchaseDispatcher;
import com.garrator.inapppurchasing.PurchaseState;

import java.util.HashSet;

/**
 * Stand-in for Google Play's in-app billing, which is not rebuilt here. It answers as a store where
 * nothing has been paid for; only markPurchased, which only tests call, makes an item purchased.
 */
public class GoogleInAppPurchasingService implements BillingService {
    private HashSet<String> purchasedItems = new HashSet<String>();

    public GoogleInAppPurchasingService(String packageName, String publicKey) {
    }

    @Override
    public void initialize(Context context) {
    }

    /**
     * Reports each purchased item through the dispatcher, as the store does.
     */
    @Override
    public boolean restorePurchases() {
        Log.i(getClass().getName(), "restorePurchases: " + purchasedItems.size() + " purchased item(s)");
        for (String itemId : purchasedItems) {
            PurchaseDispatcher.dispatchPurchaseResult(PurchaseState.PURCHASED, itemId, System.currentTimeMillis());
        }
        return true;
    }

    @Override
    public boolean isItemPurchased(String itemId) {
        return purchasedItems.contains(itemId);
    }

    public void markPurchased(String itemId) {
        purchasedItems.add(itemId);
    }
}
