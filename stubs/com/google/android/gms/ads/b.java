package com.google.android.gms.ads;

/**
 * Stand-in for an ad-service class under an obfuscated name that no served release holds: only the
 * constant that the vendored AdRequest reads.
 */
public final class b {
    public static final String a = "TEST_EMULATOR";
}
