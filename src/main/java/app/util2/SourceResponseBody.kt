package app.util2

import streams.ByteSource

/**
 * A source response body implementation.
 */
data class SourceResponseBody(val source: ByteSource) : ResponseBody {
    /**
     * Closing the body also closes the wrapped source, so it cannot be read afterwards.
     */
    override fun close() = source.close()
}
