/*
 * Data holder that pairs a total count with integer counts per category name.
 */
package threads

data class ThreadStatistics(val totalCount: Int, val categories: Map<String, Int>)
