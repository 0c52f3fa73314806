/*
 * View model that loads the config, then page 1 of the playlist for the input id, and emits both
 * as one Data value.
 */
package app.playlist

import app.ui.data.DataViewModel as AdViewModel
import androidx.paging.PagingData
import app.network2.ConnectivityObserver
import app.player.PlaylistRepository
import kotlinx.coroutines.flow.flow

class PlaylistViewModel(
    val repository: PlaylistRepository,
    observer: ConnectivityObserver
) : AdViewModel<String, Data>(observer) {

    /**
     * The loader sets this once and reuses it afterwards.
     */
    var cachedFlow: kotlinx.coroutines.flow.Flow<PagingData<Any>>? = null

    override fun getDataSource(input: String): kotlinx.coroutines.flow.Flow<Data> = flow {

        val config = repository.getConfig()

        val playlist = repository.getPlaylist(input, 1)

        emit(Data(config, playlist))
    }
}
