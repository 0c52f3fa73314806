/*
 * Pairs an overall count with per-name counts, compared by value.
 */
package app.threads

internal data class ThreadStatistics(
    val totalCount: Int,
    val categories: Map<String, Int>
)
