package cache

import adapter.registry.RequestMethodType
import app.network5.RestApi
import app.network5.RestClient
import com.elvelin.sirius.services.NetworkingService
import dagger.internal.DoubleCheck
import java.io.InputStream
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import networking.NetworkingException
import retrofit2.Retrofit

class NetworkingServiceProviderTest {
    private var sent: Request? = null

    // The HTTP client answers every call itself with [code], so no server is needed.
    private fun service(code: Int): NetworkingService {
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("status $code")
                .body("answer".toResponseBody()).build()
        }.build()
        val api = Provider { Retrofit.Builder().baseUrl("https://localhost/").client(http).build().create(RestApi::class.java) }
        val client = Provider { RestClient(DoubleCheck.lazy(api), Dispatchers.Unconfined) }
        val none = Provider<Any?> { null }
        return NetworkingServiceProvider(none, none, none, client, none).get() as NetworkingService
    }

    @Test
    fun fetchSendsBothHeaderMapsAndReturnsTheAnswer() = runBlocking {
        val answer = service(200).fetch(RequestMethodType.GET, "rest/config", null, mapOf("A" to "1"), mapOf("B" to "2")) as InputStream

        assertEquals("answer", answer.reader().readText())
        val request = sent!!
        assertEquals("https://localhost/rest/config", request.url.toString())
        assertEquals("1", request.header("A"))
        assertEquals("2", request.header("B"))
    }

    @Test
    fun anAnswerOutside2xxThrowsItsStatus() {
        val error = assertThrows(NetworkingException::class.java) {
            runBlocking { service(503).fetch(RequestMethodType.POST, "rest/config", "{}") }
        }

        assertEquals(503, error.statusCode)
    }
}
