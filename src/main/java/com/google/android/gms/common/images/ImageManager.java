/*
 * Holds state for managing images: static members shared by all instances, plus per-instance maps,
 * caches, an executor, a handler and a context.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.kq;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
    /**
     * Static, so this lock and the pendingUris set are shared by every ImageManager instance.
     */
    static final Object lock = new Object();
    static HashSet pendingUris = new HashSet();

    Map imageViews;
    Map receivers;
    Map urlTasks;
    kq diskCache;
    b cache;
    ExecutorService executor;
    Handler handler;
    Context context;
}
