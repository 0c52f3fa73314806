package app.stats.cache

// Any failure, cancellation included, is discarded
internal suspend fun ConfigState.removeStaleCacheQuietly() {

    runCatching {
        removeStaleCache()
    }
}
