/*
 * Result of a cache lookup: owning cache, key, file modification time and stored metadata.
 */
package app.stats.cache

class CacheLookupResult(val cache: ConfigState, val key: String, val lastModified: Long, val metadata: Map<*, *>?)
