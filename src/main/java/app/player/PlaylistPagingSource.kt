/*
 * Pages a playlist from PlaylistRepository for the Paging library. It starts at key 1 and takes
 * each next key from the page_offset query parameter of the response's next link. Only
 * CacheException becomes a LoadResult.Error.
 */
package app.player

import android.net.Uri
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.cache2.CacheException
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData

class PlaylistPagingSource(
    private val repository: PlaylistRepository,
    private val playlistId: String,
    private val category: String?,
    private val showAds: Boolean
) : PagingSource<Int, PlaylistData>() {

    /**
     * Returns the page index of the page closest to the anchor position, derived from its keys.
     */
    override fun getRefreshKey(state: PagingState<Int, PlaylistData>): Int? {
        return state.anchorPosition?.let { anchor ->
            val page = state.closestPageToPosition(anchor)
            // load always sets prevKey to null, so this returns nextKey minus 1, or null when
            // there is no next link.
            page?.prevKey?.plus(1) ?: page?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PlaylistData> {
        try {
            val pageIndex = params.key ?: 1
            val new = repository.getPlaylist(
                playlistId,
                pageIndex,
                category
            )

            // A next link without page_offset gives a null nextKey, which ends paging; a
            // non-numeric value throws from toInt.
            val nextLink = new.links?.next?.let { nextLink ->
                val uri = Uri.parse(nextLink)
                uri.getQueryParameter("page_offset")
            }?.toInt()

            var playlist = new.playlist ?: emptyList()
            // On the first page an ad item is placed after the first four entries
            if (showAds && pageIndex == 1 && playlist.size >= 4) {
                // The list is copied before insertion; with eight items, the ad becomes the fifth
                // of nine.
                playlist = ArrayList(playlist)
                playlist.add(4, PlaylistData(feedid = "ads.mrec"))
            }
            return LoadResult.Page(
                data = playlist,
                prevKey = null,
                nextKey = nextLink
            )
        } catch (e: CacheException) {
            return LoadResult.Error(e)
        }
    }

}
