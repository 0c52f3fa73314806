/*
 * Holds one legacy row: its sequence number and raw JSON data.
 */
package analytics.legacy

data class O7AnalyticsLegacyEvent(
    val sequenceNumber: Long,
    val data: String
)
