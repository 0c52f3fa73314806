/*
 * Orders banner cache entries so that expired ones sort last. When readiness differs, the order
 * follows the state of the preferred entry, and ties in readiness defer to EntryComparator.
 */
package display

import adcache.AdCacheEntry
import adcache.AdState
import ranking.EntryComparator

public class BannerStateComparator(val preferReady: Boolean) : EntryComparator() {
    override fun compareBanners(first: AdCacheEntry, second: AdCacheEntry): Int {
        // An expired entry sorts after a non-expired one before readiness is checked.
        if (first.state != second.state && first.state == AdState.EXPIRED) return 1
        if (first.state != second.state && second.state == AdState.EXPIRED) return -1

        if (first.adapter.isReady == second.adapter.isReady) return super.compareBanners(
            first, second
        )
        return if (this.preferReady && first.adapter.isReady) stateRank(first.state, true)
        else if (this.preferReady && second.adapter.isReady) stateRank(second.state, false)
        else if (!this.preferReady && !first.adapter.isReady) stateRank(first.state, true)
        else if (!this.preferReady && !second.adapter.isReady) stateRank(second.state, false)
        else super.compareBanners(first, second)
    }

    public companion object {
        /**
         * Returns the sign for first versus second, where the preferred entry sorts ahead only
         * when it is DISPLAYED or ENDING. Example: with preferReady, a ready first entry in
         * DISPLAYED gives -1.
         */
        private fun stateRank(state: AdState, isFirst: Boolean): Int {
            val shown = state === AdState.DISPLAYED || state === AdState.ENDING
            return if ((if (isFirst) {
                    !shown
                } else {
                    shown
                })
            ) {
                1
            } else {
                -1
            }
        }
    }
}
