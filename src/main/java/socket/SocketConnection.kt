package socket

import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger
import zr.T_2

/**
 * Wraps a [Socket] and exposes a [source][SocketConnection.source] and a
 * [sink][SocketConnection.sink] that read from and write to it.
 */
class SocketConnection(
    /** Socket connection to the remote peer. */
    val socket: Socket
) : T_2 {

    /**
     * Bits marking the closed halves of the socket; the value 3 means that both input and
     * output are closed.
     */
    val closeFlags = AtomicInteger()

    /** Source used to read data from the socket connection. */
    override val source: SocketSource = SocketSource(this)

    /** Sink used to write data to the socket connection. */
    override val sink: SocketSink = SocketSink(this)

    /**
     * The socket's own text is used. SocketSource wraps the same text in "source(...)".
     */
    override fun toString() = socket.toString()
}
