package app.player

import app.cache2.CacheStore
import app.cache2.SessionState

class PlaylistFlagQueryAction(
	val repository: PlaylistRepository,
	val query: String,
	val category: String?,
	val flag: Int,
	val mode: Int
) : (Any?) -> Any {

	/**
	 * Input must be a SessionState. The memory cache is used only when flag is 1. Mode 0 stores
	 * the gallery's page request; any other mode stores the JW page request.
	 */
	override fun invoke(o: Any?): Any {
		val session = o as SessionState
		when (mode) {
			0 -> {
				// The request classes were missing from the tree; inferred from the services: a page of
				// the playlist at offset flag, related to category, as PlaylistPagingSource reads it.
				session.store = { repository.outfit7Service.getPlaylistPage(query, category, flag, PAGE_LIMIT) }
				session.pending.payload = CacheStore(
					memoryEnabled = flag == 1,
					diskEnabled = true
				)
			}
			else -> {
				session.store = { repository.jwPlayerService.fetchPlaylistPage(query, category, flag, PAGE_LIMIT) }
				session.pending.payload = CacheStore(
					memoryEnabled = flag == 1,
					diskEnabled = true
				)
			}
		}
		return Unit
	}

	private companion object {
		// The page size the other playlist repository asks for.
		const val PAGE_LIMIT = 20
	}
}
