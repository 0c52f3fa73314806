package cachekey

/** Carries the key that a cache stores an entry under; [cache.CacheKeyBase] prints it. */
interface CacheKeyHolder {
    val cacheKey: String
}
