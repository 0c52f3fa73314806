/*
 * Pairs a URL with the Deferred of its pending work, whatever its result type.
 */
package download

import kotlinx.coroutines.Deferred

internal data class DownloadTask(
    val url: String,
    val deferred: Deferred<*>
)
