/*
 * Pages a remote playlist for the Paging library. Each load fetches PAGE_SIZE items for its key
 * and takes the next key from the page_offset parameter of the response's next link. On the first
 * page it may insert one ad placeholder. Only NetworkCallException is turned into
 * LoadResult.Error; any other exception leaves load.
 */
package app.tasks

import android.net.Uri
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import app.network.NetworkCallException
import cache.NetworkCalls

class PlaylistPagingSource(
    private val repository: PlaylistRepository,
    private val playlistId: String,
    private val category: String?,
    private val includeAds: Boolean,
) : PagingSource<Int, PlaylistData>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PlaylistData> {
        return try {
            // The initial load has a null key, so it starts at page 1.
            val pageNumber = params.key ?: 1

            val response = NetworkCalls.executeCall(
                httpClient = repository.httpClient,
                responseClass = MediaResponse::class.java,
                httpCallInfo = DatabaseQuery(pageNumber, times = 0),
                call = repository.jwPlayerService.fetchPlaylist(playlistId, category, pageNumber, PAGE_SIZE)
            )

            // With no next link the key is null, which tells Paging there is nothing more to
            // append.
            val page = response.links?.next
                ?.let { Uri.parse(it).getQueryParameter("page_offset") }
                ?.toInt()

            val playlist = response.playlist ?: emptyList()

            // Example: a 20-item first page becomes 21 items, with the ads.mrec entry at index 4.
            // A page of exactly 4 items gets it appended last, and a page of 3 items gets none.
            val modifiedList = if (includeAds && pageNumber == 1 && playlist.size >= ADS_MISTIMED_POSITION) {
                playlist.toMutableList().apply {
                    add(ADS_MISTIMED_POSITION, PlaylistData(feedid = "ads.mrec"))
                }
            } else playlist

            // prevKey is always null, so pages are never loaded backwards.
            LoadResult.Page(
                data = modifiedList,
                prevKey = null,
                nextKey = page
            )
        } catch (e: NetworkCallException) {
            LoadResult.Error(e)
        }
    }

    /**
     * prevKey is always null here, so the key comes from the nearest page's nextKey minus 1; a
     * page whose next key is 3 refreshes from 2.
     */
    override fun getRefreshKey(state: PagingState<Int, PlaylistData>): Int? {
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { it.prevKey?.plus(1) ?: it.nextKey?.minus(1) }
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val ADS_MISTIMED_POSITION = 4
    }
}
