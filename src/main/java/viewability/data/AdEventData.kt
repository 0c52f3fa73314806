package viewability.data

/** Values that come with a viewability event. */
class AdEventData(val values: Map<String, Any?>)
