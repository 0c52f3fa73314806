package compliance.bridge

import config2.FallbackService

/** The app's fallback service as the compliance core's settings hold it. */
class FallbackServiceAdapter(val service: FallbackService)
