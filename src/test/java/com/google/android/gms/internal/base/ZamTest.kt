/*
 * Checks that zam keeps at most ten entries and, on an eleventh put, drops the entry used least
 * recently: reading key0 first keeps it, so key1 is the one dropped.
 */
package com.google.android.gms.internal.base

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZamTest {
    @Test
    fun eleventhPutDropsTheLeastRecentlyUsedEntry() {
        val cache = zam()
        for (i in 0 until 10) cache.put("key$i", i)
        cache.get("key0")
        cache.put("key10", 10)

        assertEquals(10, cache.size())
        assertEquals(0, cache.get("key0"))
        assertNull(cache.get("key1"))
        assertEquals(10, cache.get("key10"))
    }
}
