package cache

import cachekey.CacheKeyHolder

/**
 * Common base for cache keys.
 *
 * [toString] shows the concrete subtype name followed by the key.
 */
abstract class CacheKeyBase {

    final override fun toString(): String {
        return buildString {
            append(this@CacheKeyBase::class.simpleName)
            append("(cacheKey=")
            // Every subclass must also implement CacheKeyHolder, or toString throws
            // ClassCastException.
            append((this@CacheKeyBase as CacheKeyHolder).cacheKey)
            append(')')
        }
    }
}
