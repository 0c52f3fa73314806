package app.player

import app.cache2.CacheStore
import app.cache2.SessionState

class PlaylistQueryAction(
	val repository: PlaylistRepository,
	val query: String,
	val mode: Int
) : (Any?) -> Any {

	/**
	 * Input must be a SessionState. Both cache options are always true; modes other than 0 and 1
	 * store a playlist-loading lambda.
	 */
	override fun invoke(o: Any?): Any {
		val session = o as SessionState
		when (mode) {
			0 -> {
				// The request classes of modes 0 and 1 were missing from the tree; inferred from the
				// response classes the repository asks for: the gallery and the JW playlist calls.
				session.store = { repository.outfit7Service.getPlaylist(query) }
				session.pending.payload = CacheStore(
					memoryEnabled = true,
					diskEnabled = true
				)
			}
			1 -> {
				session.store = { repository.jwPlayerService.fetchPlaylist(query) }
				session.pending.payload = CacheStore(
					memoryEnabled = true,
					diskEnabled = true
				)
			}
			else -> {
				session.store = { repository.loadPlaylist(query) }
				session.pending.payload = CacheStore(
					memoryEnabled = true,
					diskEnabled = true
				)
			}
		}
		return Unit
	}
}
