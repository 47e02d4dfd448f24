package com.garrator.inapppurchasing;

/**
 * Enumeration containing the list of supported market vendors.
 */
enum StoreProvider {
    /**
     * Matched from the config strings "google" and "amazon". GOOGLE is the default in
     * PurchaseManager.
     */
    GOOGLE, AMAZON
}
