package ads.load

import adcall.LoadedAd

/**
 * Loaded ads of an ad call together with the caches of its child calls.
 */
data class AdCallCache(
    val adCallId: String,
    val loadedAds: Set<LoadedAd> = emptySet(),
    val childCaches: Set<AdCallCache> = emptySet(),
) {
    /** Returns the loaded ads of this cache and of all its child caches. */
    fun collectLoadedAds(): Set<LoadedAd> =
        loadedAds.plus(childCaches.flatMap { it.collectLoadedAds() })

    companion object {
        // Starts with empty loadedAds and empty childCaches.
        fun create(adCallId: String) = AdCallCache(adCallId)
    }
}
