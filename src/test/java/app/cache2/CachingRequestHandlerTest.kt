package app.cache2

import app.network6.MoshiJsonConverter
import app.stats.cache.ConfigState
import app.stats.cache.MemoryCache
import app.stats.cache.MetadataStorage
import com.squareup.moshi.Moshi
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.client.RequestSigner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import testsupport.unused

class CachingRequestHandlerTest {
    @get:Rule val tmp = TemporaryFolder()

    private class FakeClient(val body: String?) : Client {
        override suspend fun load(requestSigner: RequestSigner) = "https://example.test/config"
        override suspend fun process() = body?.let { TaskResult(it, 60_000) } ?: throw HttpException(503, "down")
    }

    private fun handler(storage: ConfigState) = CachingRequestHandler(
        MoshiJsonConverter(Lazy { Moshi.Builder().build() }), MemoryCache(), storage,
        unused(), unused(), unused(), Dispatchers.IO,
    )

    private fun fetch(storage: ConfigState, body: String?, disk: Boolean) = runBlocking {
        (handler(storage).fetchWithCache(FakeClient(body), String::class.java,
            CacheConfig(CacheStore(true, false, disk, false), CacheOptions(false, 0, false, null))) as CacheHit).data
    }

    @Test
    fun failedRequestIsAnsweredFromDiskOnlyWhenDiskCachingIsOn() {
        val dir = Lazy { tmp.root }
        val storage = ConfigState(dir, CoroutineScope(Dispatchers.IO), MetadataStorage(dir, Dispatchers.IO))

        assertEquals("hi", fetch(storage, "\"hi\"", true))
        // A new handler has an empty memory cache, so the copy comes from disk.
        assertEquals("hi", fetch(storage, null, true))

        assertEquals("ho", fetch(storage, "\"ho\"", false))
        assertThrows(CacheException::class.java) { fetch(storage, null, true) }
    }
}
