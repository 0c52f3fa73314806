/*
 * Event subclass that forwards a caller-supplied type, name and parameter map unchanged.
 */
package app.analytics

class AnalyticsEventFromMap(
    type: EventType,
    name: String,
    parameters: Map<String, Any?>
) : AnalyticsEvent(type, name, parameters)
