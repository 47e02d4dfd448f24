package com.garrator.inapppurchasing;

/**
 * An enumeration representing the result of an operation performed by 
 * the in-app billing service.
 */
public enum BillingResult
{
    /**
     * fromOrdinal maps numbers by declaration order, so reordering or inserting constants changes
     * which result each number denotes.
     */
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR;

    /**
     * Gets the <code>BillingResult</code> object corresponding to 
     * the specified ordinal value.
     *
     * @param ordinal The ordinal value of the result to return.
     * @return The <code>BillingResult</code> corresponding to the specified 
     *         ordinal value, or RESULT_ERROR if it is out of range.
     */
    public static BillingResult fromOrdinal(int ordinal)
    {
        BillingResult[] results = BillingResult.values();
        // For example, 0 gives RESULT_OK and 6 gives RESULT_ERROR. Out-of-range values such as 7
        // or -1 also give RESULT_ERROR.
        return (ordinal >= 0 && ordinal < results.length) ? results[ordinal] : RESULT_ERROR;
    }
}
