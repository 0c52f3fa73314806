package ads.load

import ads.model.BannerSize
import com.elvelin.mediation.config.adcall.AdCallConfig
import java.math.BigDecimal
import kotlinx.coroutines.flow.StateFlow

/**
 * A live ad call of the [AdCallRegistry]: one adapter call, or a composite of child calls.
 */
interface AdCall {
    val adCallId: String
    val keyName: String get() = adCallId
    val state: StateFlow<AdCallState>
    val cache: StateFlow<AdCallCache>

    /** Starts a load and returns its generation. */
    fun load(parameters: AdLoadParameters): Long

    fun reconfigure(config: AdCallConfig)

    fun shutdown()

    fun clear()

    fun discardCachedAd(loadedAdId: String, highestExternalEcpm: BigDecimal) {}

    fun reportValue(value: BigDecimal?) {}

    fun reportLoadedAd(loadedAdId: String, value: BigDecimal?) {}
    /** Hands an ad call event (such as a banner size change) to this call; composites pass it to their children. */
    fun dispatchEvent(event: BannerSize) {}

    /** Told of each show request on the ad unit, accepted or not; nothing is done with it yet. */
    fun onShowRequested() {}
}
