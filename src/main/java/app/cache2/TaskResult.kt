/*
 * Pairs fetched data, which may be null, with its maximum cache time.
 */
package app.cache2

internal data class TaskResult(
    val data: String?,
    val maxCacheTime: Long,
)
