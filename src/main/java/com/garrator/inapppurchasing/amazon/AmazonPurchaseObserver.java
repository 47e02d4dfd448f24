/*
 * Adds nothing to GooglePurchaseObserver: it passes the activity up as the context, so Amazon's
 * purchase intents start from that activity and results reach the same listener.
 */
package com.garrator.inapppurchasing.amazon;

import android.app.Activity;

import com.garrator.inapppurchasing.PurchaseResultListener;
import com.garrator.inapppurchasing.google.GooglePurchaseObserver;

/**
 * Amazon's response handler: like Google's, it starts the PendingIntents the store supplies, from
 * the activity, and hands each purchase result on to the listener.
 */
public class AmazonPurchaseObserver extends GooglePurchaseObserver {

    public AmazonPurchaseObserver(Activity activity, PurchaseResultListener listener) {
        super(activity, listener);
    }
}
