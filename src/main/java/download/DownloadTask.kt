package download

import bs.P_2

/**
 * Pairs a URL with the value held in its deferred field.
 */
internal data class DownloadTask(
    val url: String,
    val deferred: P_2<*>
)
