package socket

import java.io.IOException
import java.io.InputStream
import okio.Buffer
import okio.Segment
import okio.SegmentPool
import okio.Source
import okio.Timeout

/**
 * A [Source] which reads from the socket of the [SocketConnection] provided as constructor
 * parameter.
 */
class SocketSource(val connection: SocketConnection) : Source {
    val input: InputStream = connection.socket.getInputStream()

    /** Timeout for this source on the locally managed socket. */
    val timeout: SocketAsyncTimeout = SocketAsyncTimeout(connection.socket)

    /**
     * Marks the input as closed and shuts it down. The socket itself is closed once both
     * input and output have been closed.
     */
    override fun close() {
        // Closing runs inside the timeout, so a blocking shutdown or close is bounded by it like a
        // read.
        timeout.withTimeout {
            val closeFlags = connection.closeFlags
            var newFlags: Int
            // Sets the input bit; zero means the input was already marked as closed.
            while (true) {
                val flags = closeFlags.get()
                // Bit 2 marks the input half. If it is already set, this is a repeated close and
                // does nothing.
                if ((flags and 2) != 0) {
                    newFlags = 0
                    break
                }
                newFlags = flags or 2
                // The sink may change the flags between the get and the set, so the loop retries
                // until the input bit is added atomically.
                if (closeFlags.compareAndSet(flags, newFlags)) {
                    break
                }
            }

            // A result of 2 means only the input is closed. A result of 3 means the other half was
            // closed earlier, so the whole socket goes.
            when (newFlags) {
                0 -> return
                // Input and output are both closed.
                3 -> connection.socket.close()
                else -> {
                    val socket = connection.socket
                    // A closed socket or an already shut input needs no shutdown.
                    if (socket.isClosed || socket.isInputShutdown) {
                        return
                    }
                    try {
                        socket.shutdownInput()
                    } catch (e: UnsupportedOperationException) {
                        // Shutting down the input is not supported, so close the stream instead.
                        input.close()
                    }
                }
            }
        }
    }

    /**
     * Reads at most [byteCount] bytes from the socket and appends them to [sink].
     *
     * Returns the number of bytes read, or -1 if the end of the stream was reached.
     *
     * @throws IOException if the read fails or the timeout elapses.
     */
    override fun read(sink: Buffer, byteCount: Long): Long {
        when {
            byteCount == 0L -> {
                // The timeout is not entered when nothing is requested.
                return 0L
            }
            byteCount < 0L -> throw IllegalArgumentException("byteCount < 0: $byteCount")
            else -> { }
        }

        // Fails before blocking if the deadline has already passed.
        timeout.throwIfReached()

        val tail: Segment = sink.writableSegment(1)
        // Bytes go straight into the tail segment and never past its end. With a tail limit of
        // 8000 and a segment size of 8192, at most 192 bytes are read.
        val maxToCopy = minOf(byteCount, Segment.SIZE - tail.limit.toLong())
        var bytesRead = 0

        try {
            bytesRead = timeout.withTimeout {
                input.read(tail.data, tail.limit, maxToCopy.toInt())
            }
        } catch (e: AssertionError) {
            // Only assertions recognised as socket failures become IOException. Other assertions
            // propagate unchanged.
            if (SocketUtils.isSocketAssertion(e)) {
                throw IOException(e)
            } else {
                throw e
            }
        }

        if (bytesRead == -1) {
            // A segment that received nothing is unlinked and recycled, so the sink keeps no empty
            // tail.
            if (tail.pos == tail.limit) {
                sink.head = tail.pop()
                SegmentPool.recycle(tail)
            }
            return -1
        }

        // Limit and size advance only after a successful read, so a failed read leaves the sink
        // unchanged.
        tail.limit += bytesRead
        sink.size += bytesRead
        return bytesRead.toLong()
    }

    /** Returns the [Timeout] instance which is managing the socket connection. */
    override fun timeout(): Timeout = timeout

    /** Returns a standardized representation of this source as it appears in logs. */
    override fun toString() = "source(${connection.socket})"
}
