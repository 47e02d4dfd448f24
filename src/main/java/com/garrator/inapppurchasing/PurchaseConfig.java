/*
 * Holds three strings and a timestamp in process-wide static fields; setConfig replaces all three
 * strings but leaves lastUpdated, which starts at -1.
 */
package com.garrator.inapppurchasing;

public final class PurchaseConfig {

    public static String firstValue = null;
    public static String secondValue = null;
    public static String thirdValue = null;
    public static long lastUpdated = -1;

    public static void setConfig(String first, String second, String third) {
        firstValue = first;
        secondValue = second;
        thirdValue = third;
    }

}
