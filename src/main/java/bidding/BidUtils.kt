package bidding

import adcall.LoadedAd
import ads.error.ErrorCode
import ads.error.SiriusError
import ads.load.AdCall
import ads.load.AdCallState
import ads.load.AdLoadParameters
import ads.load.FailedPhase
import ads.load.LoadingPhase
import java.math.BigDecimal
import kotlinx.coroutines.flow.first

/** Bidding helpers shared by the composite ad calls. */
internal object BidUtils {
    /** Starts a load on [adCall] and suspends until that load's generation has settled. */
    suspend fun load(adCall: AdCall, parameters: AdLoadParameters): AdCallState {
        val generation = adCall.load(parameters)
        return adCall.state.first { it.generation >= generation && it.phase !is LoadingPhase }
    }

    /** The price an ad bids with: a positive fill price, else its effective price, else zero. */
    fun price(ad: LoadedAd): BigDecimal =
        ad.fillPrice?.takeIf { it.signum() > 0 } ?: ad.effectivePrice ?: BigDecimal.ZERO

    /** The error a settled state failed with, else the error blocking loads, else a no-fill. */
    fun lastErrorOrMissingAds(state: AdCallState): SiriusError =
        (state.phase as? FailedPhase)?.error ?: state.blockedError ?: SiriusError(ErrorCode.NO_FILL, "no settlable ads")
}
