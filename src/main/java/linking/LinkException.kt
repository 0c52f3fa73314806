package linking

/** A link that a handler accepted but could not open. */
class LinkException(cause: Throwable) : Exception(cause)
