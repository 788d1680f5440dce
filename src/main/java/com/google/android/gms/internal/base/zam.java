/*
 * Least-recently-used cache of untyped keys and values that holds at most ten entries.
 */
package com.google.android.gms.internal.base;

import android.util.LruCache;

public final class zam extends LruCache<Object, Object> {
    public zam() {
        // Ten counts entries, because sizeOf is left at its default of one per entry.
        super(10);
    }
}
