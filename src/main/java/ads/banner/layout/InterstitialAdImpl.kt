package ads.banner.layout

import activitywatch.LoudnessHolder
import adapi.InterstitialAd
import ad.mediation.AdUnitRegistry
import ad.mediation.InterstitialAdUnit
import callbacks.BoundAction
import ads.banner.layout.CallbackHandler
import interstitiallisteners.InterstitialCallbackAdapter
import logext.taggedLogger
import logging.LogRegistry

/**
 * Holds the unit, response and extras for one interstitial ad unit ID. Its listeners are bound to
 * this instance.
 */
class InterstitialAdImpl(
    val adUnitId: String?,
    val adUnitRegistry: AdUnitRegistry
) : InterstitialAd {
    var adLayout: InterstitialAdUnit? = null
    var adResponse: com.explorestack.protobuf.adcom.e_2? = null
    var extras: Map<*, *>? = null
    val adapterLazy: LoudnessHolder = LoudnessHolder(BoundAction(this, 3), 4)
    val loadListener: InterstitialCallbackAdapter = InterstitialCallbackAdapter(this, 4)
    val showListener: CallbackHandler = CallbackHandler(this, 3)

    fun logApi(message: String?) {
        // Lines look like "[InterstitialAdImpl] <id> <message>", and a null ID or message prints
        // as null.
        val logger = taggedLogger(LogRegistry.root, "api")
        logger.log("[InterstitialAdImpl] $adUnitId $message")
    }
}
