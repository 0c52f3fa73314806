/*
 * Sealed base for analytics events: a type, a name and a parameter map.
 */
package app.analytics

sealed class AnalyticsEvent(
    val type: EventType,
    val name: String,
    val parameters: Map<String, Any?>
)
