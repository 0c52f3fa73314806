package app.player

import app.cache2.CacheOptions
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
		val v = o as SessionState
		when (mode) {
			0 -> {
				v.store = AdsManager(repository, query, null)
				v.pending.payload = CacheOptions(
					first = true,
					second = true
				)
			}
			1 -> {
				v.store = ConfigState(repository, query, null)
				v.pending.payload = CacheOptions(
					first = true,
					second = true
				)
			}
			else -> {
				v.store = { repository.loadPlaylist(query) }
				v.pending.payload = CacheOptions(
					first = true,
					second = true
				)
			}
		}
		return Unit
	}
}
