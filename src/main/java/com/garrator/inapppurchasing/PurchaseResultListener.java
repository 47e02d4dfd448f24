package com.garrator.inapppurchasing;

/**
 * An interface implemented by objects that respond to purchases 
 * performed by a user.
 */
public interface PurchaseResultListener {
    /**
     * PurchaseManager implements this. It has the same signature as
     * PurchaseResponseHandler.onPurchaseResult.
     */
    public void onPurchaseResult(PurchaseState state, String id, long purchaseTime);
}
