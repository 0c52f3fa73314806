package ads.banner.layout

import activitywatch.AdActivityWatcher
import contracts.AdContract
import ads.model.AdCallbackListener
import ad.mediation.AdUnitRegistry
import ad.mediation.RewardedAdUnit
import app.delegate.TypedDelegate
import app.logging2.ApiEndpoints.client
import app.tree.TreeRegistry
import usersupport.CallbackAdapter

/**
 * Holds the listener, bid response and attributes for one ad unit.
 */
class RewardedAdImpl(
    val tag: String,
    val adUnitRegistry: AdUnitRegistry
) : AdContract {

    var listener: AdCallbackListener? = null
    // The ad unit that loads and shows this ad.
    var bidResponse: RewardedAdUnit? = null
    var attributes: Map<String, String>? = null

    // ExpiryCallback(this, 4) was missing from the tree; nothing tells what it did on release.
    val retryHandler = AdActivityWatcher(
        {},
        4
    )

    val impressionTracker = CallbackAdapter(this, 3)

    // The ad unit's show listener.
    val expiryTimer = TypedDelegate(this, 5)

    /**
     * Every line is prefixed with the class name and tag, so entries from several instances can be
     * told apart.
     */
    fun logMessage(message: String) {
        client(TreeRegistry.nullTree, "api")
            .apply { info("[RewardedAdImpl] $tag $message") }
    }
}
