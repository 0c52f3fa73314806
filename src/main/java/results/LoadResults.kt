package results

/** A load that returned [data] for the request [requestId]. */
class LoadSuccess(val data: Any?, val requestId: String?)

/** A load that failed. */
class LoadFailure
