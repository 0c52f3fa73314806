/*
 * One cached value with its creation time in milliseconds and optional metadata.
 */
package app.stats.cache

internal data class Entry(val data: Any?, val createdTime: Long, val metadata: Map<*, *>? = null)
