package app.player

import app.cache2.CacheOptions
import app.cache2.SessionState

class PlaylistFlagQueryAction(
	val repository: PlaylistRepository,
	val query: String,
	val category: String,
	val flag: Int,
	val mode: Int
) : (Any?) -> Any {

	/**
	 * Input must be a SessionState. The first cache option is true only when flag is 1. Mode 0
	 * stores StandardBannerSize; any other mode stores BannerAdSize2.
	 */
	override fun invoke(o: Any?): Any {
		val v = o as SessionState
		when (mode) {
			0 -> {
				v.store = StandardBannerSize(repository, query, category, flag, null)
				v.pending.payload = CacheOptions(
					first = flag == 1,
					second = true
				)
			}
			else -> {
				v.store = BannerAdSize2(repository, query, category, flag, null)
				v.pending.payload = CacheOptions(
					first = flag == 1,
					second = true
				)
			}
		}
		return Unit
	}
}
