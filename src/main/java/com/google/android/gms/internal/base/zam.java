package com.google.android.gms.internal.base;

import cache.SizedCache;

/**
 * Fixes the cache capacity at 10 entries for every instance.
 */
public final class zam extends SizedCache {
    public zam() {
        super(10);
    }
}
