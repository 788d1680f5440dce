package cache;

import android.util.LruCache;

/**
 * Holds at most the number of entries given to its constructor, dropping the least recently used.
 */
public class SizedCache extends LruCache<Object, Object> {
    public SizedCache(int maxSize) {
        super(maxSize);
    }
}
