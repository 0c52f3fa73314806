package app.lifecycle.util

/** Goes with one submitted Callable back to its ResponseCallback, carrying the caller's attributes. */
class CancellationToken(val attributes: Map<String?, Any?>)
