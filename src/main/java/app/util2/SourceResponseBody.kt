package app.util2

import okio.BufferedSource

/**
 * A source response body implementation.
 */
data class SourceResponseBody(val source: BufferedSource) : ResponseBody {
    /**
     * Closing the body also closes the wrapped source, so it cannot be read afterwards.
     */
    override fun close() = source.close()
}
