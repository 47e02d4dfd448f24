package com.garrator.inapppurchasing;

/**
 * An enumeration representing the state of a purchase transaction.
 *
 */
public enum PurchaseState
{
    /**
     * fromOrdinal maps numbers by declaration order, so reordering or inserting constants changes
     * what each number means.
     */
    PURCHASED, CANCELED, REFUNDED;

    /**
     * Gets the <code>PurchaseState</code> corresponding to the specified 
     * ordinal value.
     * @param ordinal The ordinal value to retrieve the value of.
     * @return The <code>PurchaseState</code> corresponding to the 
     *         specified ordinal value, or CANCELED if it is out of range.
     */
    public static PurchaseState fromOrdinal(int ordinal)
    {
        PurchaseState[] results = PurchaseState.values();
        // For example, 0 gives PURCHASED and 2 gives REFUNDED. Both 3 and -1 give CANCELED.
        return (ordinal >= 0 && ordinal < results.length) ? results[ordinal] : CANCELED;
    }
}
