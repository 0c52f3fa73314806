/*
 * Launches one IO coroutine per bidder payload to fetch a bid from the matching platform provider.
 * Each bid is stored under the payload's key, and the tracker's maps fill in after this function
 * returns.
 */
package garderex

import android.app.Activity
import bidding.PlatformProvider
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun ImpressionExtensionTracker.dispatchBidderPayloads(
    scope: CoroutineScope,
    activity: Activity,
    bidders: Map<String, PlatformProvider>,
    bidderPayloads: LinkedHashMap<String, RtbBidderPayload>?
) {
    if (bidderPayloads == null) {
        return
    }

    for ((key, payload) in bidderPayloads) {
        scope.launch(Dispatchers.IO) {
            // A payload is skipped when it has no network id or when no provider is registered for
            // that id.
            val platform = payload.networkId ?: return@launch
            val bidder = bidders[platform] ?: return@launch

            // This is recorded before fetchBid runs, so the network counts as attempted even if
            // the fetch fails.
            attemptedImpressionExtensionNetworks[key] = platform

            bidResults[key] = bidder.fetchBid(activity).withBidderId(key)
        }
    }
}
