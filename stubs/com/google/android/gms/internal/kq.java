package com.google.android.gms.internal;

/**
 * Stand-in for an ad-service class under an obfuscated name that no served release holds: the type
 * of the vendored ImageManager's disk cache.
 */
public final class kq {
}
