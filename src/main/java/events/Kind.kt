package events

/** The kind of a feed entry: DEFAULT entries get no view of their own. */
enum class Kind { DEFAULT, CUSTOM }
