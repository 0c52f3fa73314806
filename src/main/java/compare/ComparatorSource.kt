package compare

/** The source a comparing AbstractAdHelper is built over. */
interface ComparatorSource
