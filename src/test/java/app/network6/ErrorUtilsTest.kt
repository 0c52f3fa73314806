package app.network6

import api.ErrorResponse
import app.cache2.HttpException
import com.squareup.moshi.Moshi
import dagger.Lazy
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorUtilsTest {
    @Test
    fun clientErrorsAreThe4xxStatusesBut429() {
        assertTrue(ErrorUtils.isClientError(HttpException(404, "missing")))
        assertTrue(ErrorUtils.isClientError(ErrorResponse(400, "")))
        assertFalse(ErrorUtils.isClientError(HttpException(429, "slow down")))
        assertFalse(ErrorUtils.isClientError(HttpException(500, "boom")))
        assertFalse(ErrorUtils.isClientError(IOException("offline")))
        assertEquals("HttpException 500 boom", ErrorUtils.toUserMessage(HttpException(500, "boom")))
    }

    @Test
    fun moshiConverterReadsJsonAndWrapsParseFailures() {
        val parser: JsonParser = MoshiJsonConverter(Lazy { Moshi.Builder().build() })
        assertEquals(mapOf("id" to "a"), parser.fromJson(Map::class.java, """{"id":"a"}"""))
        assertEquals("""{"id":"a"}""", parser.toJson(Map::class.java, mapOf("id" to "a")))
        try {
            parser.fromJson(Map::class.java, "{")
            throw AssertionError("no WrapperException")
        } catch (e: WrapperException) {
            assertTrue(e.cause is IOException)
        }
    }
}
