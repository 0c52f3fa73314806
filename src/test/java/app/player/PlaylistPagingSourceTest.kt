package app.player

import ads5.AdRules
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.cache2.CachingRequestHandler
import app.network6.MoshiJsonConverter
import app.stats.cache.ConfigState
import app.stats.cache.MemoryCache
import app.stats.cache.MetadataStorage
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.squareup.moshi.Moshi
import config.ConfigImpl
import dagger.Lazy
import jwplayer.JwPlaylistApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import testsupport.unused

@RunWith(RobolectricTestRunner::class)
class PlaylistPagingSourceTest {
    @get:Rule val tmp = TemporaryFolder()

    private class JsonCall(private val url: String, private val json: String) : Call<ResponseBody> {
        override fun execute(): Response<ResponseBody> = Response.success(json.toResponseBody())
        override fun request(): Request = Request.Builder().url(url).build()
        override fun enqueue(callback: Callback<ResponseBody>) = error("unused")
        override fun isExecuted() = false
        override fun cancel() {}
        override fun isCanceled() = false
        override fun clone(): Call<ResponseBody> = this
        override fun timeout(): Timeout = Timeout.NONE
    }

    /** The JW service with one page of five items whose next link asks for page 2. */
    private class OnePageApi : JwPlaylistApi {
        val asked = HashSet<String>()
        override fun fetchPlaylistPage(playlistId: String, relatedMediaId: String?, pageOffset: Int, pageLimit: Int): Call<ResponseBody> {
            asked += "$playlistId $relatedMediaId $pageOffset $pageLimit"
            val items = (1..5).joinToString(",") { """{"mediaid":"m$it"}""" }
            return JsonCall("https://cdn.jwplayer.com/v2/playlists/$playlistId?page_offset=$pageOffset",
                """{"playlist":[$items],"links":{"next":"https://cdn.jwplayer.com/v2/playlists/$playlistId?page_offset=2"}}""")
        }
        override fun fetchPlaylist(playlistId: String): Call<ResponseBody> = error("unused")
        override fun fetchMedia(mediaId: String): Call<ResponseBody> = error("unused")
    }

    @Test
    fun firstPageGetsAnAdSlotAfterFourItemsAndTheNextKeyFromItsLink() = runBlocking {
        val dir = Lazy { tmp.root }
        val handler = CachingRequestHandler(
            MoshiJsonConverter(Lazy { Moshi.Builder().build() }), MemoryCache(),
            ConfigState(dir, CoroutineScope(Dispatchers.IO), MetadataStorage(dir, Dispatchers.IO)),
            unused(), unused(), unused(), Dispatchers.IO,
        )
        val api = OnePageApi()
        // A config without a gallery URL sends the requests to the JW service.
        val repository = PlaylistRepository(
            handler, unused(), api, unused(), unused(), JsonParserHolder(unused()), AdRules(unused()),
            Dispatchers.IO, ConfigImpl(unused()),
        )

        val page = PlaylistPagingSource(repository, "p", null, true)
            .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page<Int, PlaylistData>

        // The first page is offset 1, with no related media and the page size of 20.
        assertEquals(setOf("p null 1 20"), api.asked)
        assertEquals(listOf("m1", "m2", "m3", "m4", null, "m5"), page.data.map { it.mediaId })
        assertEquals("ads.mrec", page.data[4].feedid)
        assertEquals(2, page.nextKey)
    }

    @Test
    fun refreshAfterScrollingPastTheFirstPageReloadsThePageInView() {
        val page1 = PagingSource.LoadResult.Page((1..21).map { PlaylistData(feedid = "a$it") }, null, 2)
        val page2 = PagingSource.LoadResult.Page((1..20).map { PlaylistData(feedid = "b$it") }, null, 3)
        // Item 30 sits on the second page, so the refresh asks for page 2, not for page 30.
        val state = PagingState(listOf(page1, page2), 30, PagingConfig(20), 0)
        val repository = PlaylistRepository(
            unused(), unused(), unused(), unused(), unused(), JsonParserHolder(unused()), AdRules(unused()),
            Dispatchers.IO, unused(),
        )
        assertEquals(2, PlaylistPagingSource(repository, "p", null, true).getRefreshKey(state))
    }
}
