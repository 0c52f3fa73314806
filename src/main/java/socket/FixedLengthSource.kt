package socket

import java.io.IOException
import okio.Buffer
import okio.ForwardingSource
import okio.Source

/** A source that expects exactly [expectedLength] bytes from its delegate. */
class FixedLengthSource(
    delegate: Source,
    val expectedLength: Long,
    val limited: Boolean
) : ForwardingSource(delegate) {
    /**
     * This is the running total over all reads, including bytes beyond the expected length. It is
     * never reset.
     */
    var bytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        val toRead = when {
            /** Not expecting bytes if more than expected have already been read. */
            bytesRead > expectedLength -> 0L
            limited -> {
                // With expectedLength 100, bytesRead 60 and byteCount 8192, only 40 bytes are
                // requested.
                when (val remaining = expectedLength - bytesRead) {
                    /** The expected number of bytes has already been read. */
                    0L -> return -1L
                    /**
                     * Not more than the number of remaining expected bytes and byteCount
                     * should be read in this iteration.
                     */
                    else -> minOf(byteCount, remaining)
                }
            }
            else -> byteCount
        }

        val read = super.read(sink, toRead)

        // End of stream adds nothing to the total but is still checked below.
        val bytesReadInIteration = when (read) {
            -1L -> 0L
            else -> read
        }
        bytesRead += bytesReadInIteration

        /**
         * Returns the read bytes unless the source ended early or produced more bytes than
         * expected.
         */
        if (bytesRead == expectedLength || bytesRead < expectedLength && read != -1L) {
            // Exactly the expected length, or still short with the stream not ended.
            return read
        }

        /** Drops the excess bytes from the sink before throwing the exception. */
        if (read > 0L && bytesRead > expectedLength) {
            // The excess is assumed to sit at the end of the sink. With 30 bytes already present,
            // a read taking bytesRead from 90 to 110 leaves a size of 50, and 40 bytes are kept.
            val valid = sink.size - (bytesRead - expectedLength)
            val buffer = Buffer()
            // Everything is moved out, only the valid prefix is written back, and the rest is
            // discarded.
            buffer.writeAll(sink)
            sink.write(buffer, valid)
            buffer.clear()
        }
        // This is thrown both when the stream ends early and when it returns more than expected.
        throw IOException("expected $expectedLength bytes but got $bytesRead")
    }
}
