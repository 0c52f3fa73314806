package holders

/** Holds the event that a copy is built from (as ShareEvent does). */
class EventHolder(val config: Any?)
