/*
 * Turns an ad provider's close callback, which carries a provider id and a success flag, into
 * messages for the engine. Each branch records the close with the app state tracker, serializes an
 * InventoryResult with status "success" to JSON and sends it to the "NativeInterface" receiver.
 * Only the rewarded branch also dispatches an analytics event to the external trackers.
 */
package re

import dramerex.H7_2
import app.analytics.AnalyticsTracker
import app.tracing.AdEventType
import app.tracing.AppStateTracker
import com.ixtenix.engine.inventory.InventoryResult
import app.analytics3.AnalyticsEventType
import app.analytics3.DefaultEvent
import json.JsonParserImpl

// kind 0 handles a closed rewarded ad, any other kind a closed interstitial ad
class AdClosedHandler(val owner: InventoryBindingImpl, val kind: Int) :
    Function2<String, Boolean, Unit> {

    override fun invoke(providerId: String, isSuccess: Boolean) {
        when (kind) {
            0 -> {
                (owner.appStateMetadataTracker as AppStateTracker).trackAppState(AdEventType.REWARDED_CLOSED)
                // The success flag from the provider is passed on only for rewarded ads.
                val msg = InventoryResult("success", providerId, isSuccess)
                val json = (owner.jsonParser as JsonParserImpl).toJsonClass(InventoryResult::class.java, msg)
                owner.engineMessenger.sendMessage("NativeInterface", "_OnRewardedAdClosed", json)
                val payload = H7_2.l(
                    "af_quantity",
                    "1"
                )
                // The event is sent once per rewarded close, whether or not the provider reported
                // success.
                val event = DefaultEvent(
                    AnalyticsEventType.REWARDED_VIDEO_IMPRESSION,
                    "rewarded_video_view",
                    payload,
                    null
                )
                (owner.analytics as AnalyticsTracker).dispatchToExternalTrackers(event)
            }
            else -> {
                (owner.appStateMetadataTracker as AppStateTracker).trackAppState(AdEventType.INTERSTITIAL_CLOSED)
                // The interstitial result is built without a success flag.
                val msg = InventoryResult("success", providerId)
                val json = (owner.jsonParser as JsonParserImpl).toJsonClass(InventoryResult::class.java, msg)
                owner.engineMessenger.sendMessage("NativeInterface", "_OnInterstitialAdClosed", json)
            }
        }
    }
}
