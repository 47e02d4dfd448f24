package com.garrator.inapppurchasing;

import android.content.Context;

/**
 * Implemented per store by the Google and Amazon services. PurchaseManager calls initialize before
 * restorePurchases.
 */
public interface BillingService {
    
    /**
     * Sets up the service with the application context.
     */
    public void initialize(Context context);

    /**
     * Called when we need to check for items which the User has already been
     * granted right to.
     */
    public boolean restorePurchases();

    /**
     * Called to check whether an item has been purchased.
     */
    public boolean isItemPurchased(String itemId);
}
