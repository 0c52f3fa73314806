package adcall

import kotlinx.coroutines.delay

/**
 * Waits [delayMillis], then drops the expiry job of [loadedAd] and hands the ad to
 * [AdAdapterCall.expireIfStale].
 */
internal class RemoveLoadedAction(
    private val delayMillis: Long,
    private val adCall: AdAdapterCall,
    private val loadedAd: LoadedAd,
) {

    suspend operator fun invoke() {
        delay(delayMillis)
        // The entry is dropped first because the delay has elapsed and no expiry job remains
        // pending.
        adCall.expiryJobs.remove(loadedAd.id)
        adCall.expireIfStale(loadedAd)
    }
}
