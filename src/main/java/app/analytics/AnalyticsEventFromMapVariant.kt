/*
 * Second pass-through subclass, taking the same type, name and parameter map as
 * AnalyticsEventFromMap.
 */
package app.analytics

class AnalyticsEventFromMapVariant(
    type: EventType,
    name: String,
    parameters: Map<String, Any?>
) : AnalyticsEvent(type, name, parameters)
