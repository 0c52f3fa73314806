package defaults

/** The value that a provider hands out when nothing else is set. */
object DefaultValue
