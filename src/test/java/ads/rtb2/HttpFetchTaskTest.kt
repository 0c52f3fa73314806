package ads.rtb2

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HttpFetchTaskTest {
    /** An impression URL (kind 0) answered with an error gives null and hands its connection back to the client. */
    @Test
    fun anUnsuccessfulAnswerGivesNullAndFreesItsConnection() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = "gone".toByteArray()
            exchange.sendResponseHeaders(404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val pool = app.network4.client.value.connectionPool
            pool.evictAll()

            assertNull(HttpFetchTask("http://127.0.0.1:${server.address.port}/impression", 0).call())
            assertEquals(1, pool.idleConnectionCount())
        } finally {
            server.stop(0)
        }
    }
}
