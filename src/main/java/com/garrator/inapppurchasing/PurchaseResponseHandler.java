package com.garrator.inapppurchasing;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * An interface implemented by objects that respond to PendingIntents and 
 * purchase results relating to in-app purchasing operations.
 */
public interface PurchaseResponseHandler
{
    /**
     * Invoked when a PendingIntent has been supplied by the billing service.
     * @param pendingIntent The PendingIntent to be started.
     * @param callbackIntent The Intent that accompanies the PendingIntent.
     */
    public void onPurchaseIntent(PendingIntent pendingIntent, Intent callbackIntent);

    /**
     * Invoked upon receipt of a purchase result.
     * @param state The purchase state of the item.
     * @param itemId The id of the item.
     * @param purchaseTime The time the purchase took place.
     */
    public void onPurchaseResult(PurchaseState state, String itemId, long purchaseTime);

}
