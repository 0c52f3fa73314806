package viewability

/** A viewability change of an ad view, by [name]. */
class ViewabilityEvent(val name: String)
