/*
 * Routes billing callbacks to one static PurchaseResponseHandler shared by the whole process;
 * PurchaseManager.init installs it, and until then intents and results are dropped.
 */
package com.garrator.inapppurchasing;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * The class that routes in-app purchase callbacks to the 
 * PurchaseResponseHandler registered by the application.
 */
public class PurchaseDispatcher {

    private static PurchaseResponseHandler handler;

    public static void flush() {
        if (handler != null) {
            PurchaseResponseHandler current = handler;
        }
    }

    /**
     * Unlike dispatchPurchaseResult, this reads the handler without holding the class lock.
     */
    public static void dispatchIntent(PendingIntent pendingIntent, Intent callbackIntent) {
        if (handler != null) {
            handler.onPurchaseIntent(pendingIntent, callbackIntent);
        }
    }

    /**
     * This block and setResponseHandler both lock the class, so the handler cannot be swapped
     * while a result is being delivered.
     */
    public static void dispatchPurchaseResult(PurchaseState state, String itemId, long purchaseTime) {
        synchronized (PurchaseDispatcher.class) {
            if (handler != null) {
                handler.onPurchaseResult(state, itemId, purchaseTime);
            }
        }
    }

    public static synchronized void setResponseHandler(PurchaseResponseHandler newHandler) {
        handler = newHandler;
    }

    public static void clearPending() {
        if (handler != null) {
            PurchaseResponseHandler current = handler;
        }
    }

}
