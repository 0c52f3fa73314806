/*
 * Handles single-argument ad callbacks, and the kind picks how the argument is cast. For both
 * failure kinds the failure is recorded as a close, the engine gets "_NativeDialogCancelled" and
 * then the matching closed message with status "error". Kind 1 starts banner-size collection and
 * stores the job on the owner so the banner setter can cancel it. Kind 2 pushes remote settings
 * flags into the ad manager.
 */
package re

import app.ads.AdManager
import androidx.lifecycle.lifecycleScope
import app.tracing.AdEventType
import app.tracing.AppStateTracker
import com.ixtenix.engine.inventory.InventoryResult
import json.JsonParserImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import settings.NetworkClient

// kind 0: rewarded ad failed to show, 1: banner size flow, 2: config update, else: interstitial ad failed to show
class AdEventHandler(val owner: InventoryBindingImpl, val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // An argument that is not a String makes this cast throw ClassCastException.
                val providerId = arg as String
                (owner.appStateMetadataTracker as AppStateTracker).trackAppState(AdEventType.REWARDED_CLOSED)
                // The cancellation is sent before the closed message, so the engine sees both in
                // this order.
                owner.engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
                val msg = InventoryResult("error", providerId, false)
                val json = (owner.jsonParser as JsonParserImpl).toJsonClass(InventoryResult::class.java, msg)
                owner.engineMessenger.sendMessage("NativeInterface", "_OnRewardedAdClosed", json)
            }
            1 -> {
                val flow = arg as Flow<*>?
                owner.bannerJob = owner.activity.lifecycleScope.launch {
                    InitialStateCollectLambda(flow, owner).invoke(this)
                }
            }
            2 -> {
                // Anything but a client (none, or the raw config) leaves the settings flags unchanged.
                val networkClient = arg as? NetworkClient
                if (networkClient != null) {
                    val adManager = owner.ads as AdManager
                    adManager.activity.lifecycleScope.launch {
                        // The secondary flag is passed first and the primary flag second.
                        adManager.updateSettingsFlags(networkClient.secondaryEnabled, networkClient.primaryEnabled)
                    }
                }
            }
            else -> {
                val providerId = arg as String
                (owner.appStateMetadataTracker as AppStateTracker).trackAppState(AdEventType.INTERSTITIAL_CLOSED)
                owner.engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
                val msg = InventoryResult("error", providerId)
                val json = (owner.jsonParser as JsonParserImpl).toJsonClass(InventoryResult::class.java, msg)
                owner.engineMessenger.sendMessage("NativeInterface", "_OnInterstitialAdClosed", json)
            }
        }
    }
}
