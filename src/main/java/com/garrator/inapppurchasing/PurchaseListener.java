/*
 * Declares an empty interface; PurchaseManager holds two references of this type.
 */
package com.garrator.inapppurchasing;

public interface PurchaseListener {
}
