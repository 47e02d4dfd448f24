/*
 * Implements PurchaseResponseHandler by forwarding: onPurchaseIntent starts the store's
 * PendingIntent from the stored context, filling in callbackIntent, and onPurchaseResult passes
 * state, item id and time unchanged to the listener given at construction.
 */
package com.garrator.inapppurchasing.google;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.garrator.inapppurchasing.PurchaseResponseHandler;
import com.garrator.inapppurchasing.PurchaseResultListener;
import com.garrator.inapppurchasing.PurchaseState;

/**
 * Google's response handler: starts the PendingIntents the store supplies and hands each purchase
 * result on to the listener.
 */
public class GooglePurchaseObserver implements PurchaseResponseHandler {
    private static final String TAG = GooglePurchaseObserver.class.getName();

    private Context context;

    private PurchaseResultListener listener;

    public GooglePurchaseObserver(Context context, PurchaseResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPurchaseIntent(PendingIntent pendingIntent, Intent callbackIntent) {
        try {
            // Zero flag mask, flag values and extra flags; a SendIntentException is only logged,
            // so the caller gets no sign that nothing started.
            context.startIntentSender(pendingIntent.getIntentSender(), callbackIntent, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "onPurchaseIntent exception: " + e.getMessage(), e);
        }
    }

    @Override
    public void onPurchaseResult(PurchaseState state, String itemId, long purchaseTime) {
        // A null listener makes this throw NullPointerException.
        listener.onPurchaseResult(state, itemId, purchaseTime);
    }
}
