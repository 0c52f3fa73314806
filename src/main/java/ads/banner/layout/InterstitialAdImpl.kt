package ads.banner.layout

import activitywatch.AdActivityWatcher
import contracts.AdContract
import ad.mediation.AdUnitRegistry
import ad.mediation.InterstitialAdUnit
import ads.model.LoadListener2
import app.logging2.ApiEndpoints.client
import app.tree.TreeRegistry

/**
 * Holds the unit, response and extras for one interstitial ad unit ID. Its listeners are bound to
 * this instance.
 */
class InterstitialAdImpl(
    val adUnitId: String?,
    val adUnitRegistry: AdUnitRegistry
) : AdContract {
    var listener: LoadListener2? = null
    var adLayout: InterstitialAdUnit? = null
    // Its type (e_2) was missing from the tree; nothing reads it.
    var adResponse: Any? = null
    var extras: Map<*, *>? = null
    // BoundAction(this, 3) was missing from the tree; nothing tells what it did on release.
    val adapterLazy: AdActivityWatcher = AdActivityWatcher({}, 4)
    val loadListener: InterstitialCallbackAdapter = InterstitialCallbackAdapter(this)
    val showListener: CallbackHandler = CallbackHandler(this)

    fun logApi(message: String?) {
        // Lines look like "[InterstitialAdImpl] <id> <message>", and a null ID or message prints
        // as null.
        client(TreeRegistry.nullTree, "api").apply { info("[InterstitialAdImpl] $adUnitId $message") }
    }
}
