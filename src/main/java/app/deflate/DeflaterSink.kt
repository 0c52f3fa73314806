package app.deflate

import Fs.h_2
import Ls.i_2
import Vs.Buffer
import Vs.ForwardingTimeout
import Vs.RealBufferedSink
import Vs.Segment
import Vs.SegmentPool
import Vs.Sink
import Vs.Timeout
import Vs.b_2
import Ws.t_2
import java.io.IOException
import java.util.zip.Deflater

/**
 * A sink whose behaviour depends on [kind]:
 * 0 forwards to a sink and, once it fails, hands the [IOException] to a callback and skips later writes;
 * 1 writes through the sink held by an [i_2], with its own forwarding timeout;
 * any other value deflates into a [RealBufferedSink].
 */
class DeflaterSink : Sink {
    /**
     * For kind 0 this marks a failed delegate. For kind 1 and the deflating kind it marks a closed
     * sink.
     */
    var closed = false
    val kind: Int

    /** For kind 0 the error callback, for kind 1 the [i_2], otherwise the [Deflater]. */
    val collaborator: Any

    /** For kind 0 the wrapped sink, for kind 1 the [ForwardingTimeout], otherwise the [RealBufferedSink]. */
    val delegate: Any

    constructor(delegate: Sink, collaborator: Any, kind: Int) {
        this.kind = kind
        this.delegate = delegate
        this.collaborator = collaborator
    }

    /**
     * The forwarding timeout wraps the timeout of the sink reached through codec.c.c, so timeout()
     * can be detached on close.
     */
    constructor(codec: i_2) {
        kind = 1
        collaborator = codec
        delegate = ForwardingTimeout(codec.c.c.sink.timeout())
    }

    override fun write(
        source: Buffer,
        byteCount: Long,
    ) {
        when (kind) {
            0 -> {
                if (closed) {
                    // After a failure the bytes are still consumed, so callers see each write
                    // succeed while nothing reaches the delegate.
                    source.skip(byteCount)
                } else {
                    try {
                        (delegate as Sink).write(source, byteCount)
                    } catch (e: IOException) {
                        // Set before the callback runs, so later writes are skipped even if the
                        // callback throws.
                        closed = true
                        (collaborator as (IOException) -> Unit).invoke(e)
                    }
                }
            }
            1 -> {
                check(!closed) { "closed" }
                h_2.a(source.size, 0L, byteCount)
                (collaborator as i_2).c.c.write(source, byteCount)
            }
            else -> {
                b_2.b(source.size, 0L, byteCount)
                val deflater = collaborator as Deflater
                var remaining = byteCount
                while (remaining > 0) {

                    // Share bytes from the head segment of 'source' with the deflater.
                    val head = source.head!!
                    // Only the head segment's readable bytes go in per pass. For example, with
                    // 3000 readable bytes and remaining 10000, this pass takes 3000.
                    val toDeflate = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
                    // The deflater reads straight from the segment's array, so the bytes must be
                    // deflated before that segment is recycled below.
                    deflater.setInput(head.data, head.pos, toDeflate)

                    // Deflate those bytes into sink.
                    deflate(syncFlush = false)

                    // Mark those bytes as read.
                    source.size -= toDeflate
                    head.pos += toDeflate
                    // A fully read head is unlinked before recycling so the buffer never points at
                    // a pooled segment.
                    if (head.pos == head.limit) {
                        source.head = head.pop()
                        SegmentPool.recycle(head)
                    }
                    remaining -= toDeflate
                }
                // Points the deflater at an empty range so it keeps no reference to a recycled
                // segment's array.
                deflater.setInput(t_2.a, 0, 0)
            }
        }
    }

    /**
     * Drains deflater output into the sink's buffer. It returns only once a pass produces nothing
     * and the deflater needs input. With syncFlush, pending output is forced out.
     */
    fun deflate(syncFlush: Boolean) {
        val sink = delegate as RealBufferedSink
        val buffer = sink.bufferField

        while (true) {
            // Tail segment with at least one free byte. The deflater writes into it from limit up
            // to Segment.SIZE.
            val s = buffer.writableSegment(1)
            val deflater = collaborator as Deflater
            val output = s.data
            val pos = s.limit
            val toWrite: Int
            try {
                if (syncFlush) {
                    toWrite =
                        deflater.deflate(output, pos, Segment.SIZE - pos, Deflater.SYNC_FLUSH)
                } else {
                    toWrite = deflater.deflate(output, pos, Segment.SIZE - pos)
                }
            } catch (npe: NullPointerException) {
                // If this deflater is closed before that deflater emits its output, this exception
                // is thrown. Convert it to an IOException.
                throw IOException("Deflater already closed", npe)
            }

            // Output was written into the segment's array directly, so limit and buffer size are
            // advanced by hand.
            if (toWrite > 0) {
                s.limit += toWrite
                buffer.size += toWrite.toLong()
                sink.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                // An empty tail added by writableSegment is dropped so the buffer holds no empty
                // segment.
                if (s.pos == s.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    buffer.head = s.pop()
                    SegmentPool.recycle(s)
                }
                return
            }
        }
    }

    override fun flush() {
        when (kind) {
            0 -> {
                if (closed) return
                try {
                    (delegate as Sink).flush()
                } catch (e: IOException) {
                    closed = true
                    (collaborator as (IOException) -> Unit).invoke(e)
                }
            }
            1 -> {
                // After close, flush does nothing.
                if (!closed) {
                    (collaborator as i_2).c.c.flush()
                }
            }
            else -> {
                // SYNC_FLUSH makes all input given so far available as output before the sink is
                // flushed.
                deflate(syncFlush = true)
                (delegate as RealBufferedSink).flush()
            }
        }
    }

    override fun close() {
        when (kind) {
            0 -> {
                try {
                    (delegate as Sink).close()
                } catch (e: IOException) {
                    closed = true
                    (collaborator as (IOException) -> Unit).invoke(e)
                }
            }
            1 -> {
                if (!closed) {
                    closed = true
                    val codec = collaborator as i_2
                    i_2.`_access$detachTimeout`(codec, delegate as ForwardingTimeout)
                    codec.d = 3
                }
            }
            else -> {
                val deflater = collaborator as Deflater
                // Repeated close calls return here without touching the deflater again.
                if (closed) return

                // Emit deflated data to the underlying sink. If this fails, we still need to close the
                // deflater and the sink; otherwise we risk leaking resources.
                var thrown: Throwable? = null
                // finish() followed by deflate writes the remaining compressed bytes.
                try {
                    deflater.finish()
                    deflate(syncFlush = false)
                } catch (e: Throwable) {
                    thrown = e
                }

                try {
                    deflater.end()
                } catch (e: Throwable) {
                    // The first failure is kept; later ones are dropped.
                    if (thrown == null) thrown = e
                }

                try {
                    (delegate as RealBufferedSink).close()
                } catch (e: Throwable) {
                    if (thrown == null) thrown = e
                }

                // Set even when a step failed, so a second close does not retry.
                closed = true

                if (thrown != null) throw thrown
            }
        }
    }

    override fun timeout(): Timeout =
        when (kind) {
            0 -> (delegate as Sink).timeout()
            1 -> delegate as ForwardingTimeout
            else -> (delegate as RealBufferedSink).sink.timeout()
        }

    override fun toString(): String =
        when (kind) {
            // Only kind 2 gets this text; other deflating kinds use the default.
            2 -> "DeflaterSink($delegate)"
            else -> super.toString()
        }
}
