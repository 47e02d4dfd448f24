package com.google.android.gms.common.images;

/**
 * Stand-in for an ad-service class under an obfuscated name that no served release holds: the type
 * of the vendored ImageManager's cache.
 */
final class b {
}
