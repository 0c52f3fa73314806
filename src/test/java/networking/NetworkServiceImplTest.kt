package networking

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class NetworkServiceImplTest {
    private var sent: Request? = null

    // The client answers every call itself with [code], so no server is needed.
    private fun service(code: Int) = NetworkServiceImpl(OkHttpClient.Builder().addInterceptor { chain ->
        sent = chain.request()
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("status $code")
            .body("answer".toResponseBody()).build()
    }.build(), Dispatchers.Unconfined)

    @Test
    fun postSendsParamsHeadersAndBodyAndReturnsTheAnswer() = runBlocking {
        val answer = service(200).openStream(mapOf("a" to "1"), "{}", HttpMethod.POST, "https://host.test/", "/path", mapOf("H" to "v"))

        assertEquals("answer", answer.reader().readText())
        val request = sent!!
        assertEquals("https://host.test/path?a=1", request.url.toString())
        assertEquals("v", request.header("H"))
        assertEquals("{}", Buffer().also { request.body!!.writeTo(it) }.readUtf8())
    }

    @Test
    fun getSendsNoBodyAndAnAnswerOutside2xxThrowsItsStatus() {
        val error = assertThrows(NetworkingException::class.java) {
            runBlocking { service(404).request(emptyMap(), "text/plain", HttpMethod.GET, "https://host.test/x", "ignored", emptyMap()) }
        }

        assertEquals(404, error.statusCode)
        assertNull(sent!!.body)
    }
}
