/*
 * Deprecated holder of ad-related string constants; the private constructor keeps it from being
 * instantiated.
 */
package com.google.ads;

import com.google.android.gms.ads.b;

@Deprecated
public final class AdRequest {
    public static final String TEST_EMULATOR = b.a;
    public static final String VERSION = "0.0.0";
    public static final String LOGTAG = "Ads";

    private AdRequest() {}
}
