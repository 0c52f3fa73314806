/*
 * Loads a rewarded ad from a winning BidSuccess, passing its token as the ad string and the
 * adapter's placementId as the unit id. Unlike InterstitialAdapter.loadAd, it does not switch to
 * Dispatchers.Main itself.
 */
package ads2

import android.app.Activity
import admob.RewardedLoadCallback
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import java.lang.ref.WeakReference
import ads.api.AdEventHandler

private suspend fun rewardedLoadCoroutine(
element: BidSuccess,
activity: Activity,
self: RewardedAdAdapter,
eventHandler: AdEventHandler
) {

val bidTokenRequest = AdManagerAdRequest.Builder()
    .setAdString(element.token)
    .build()

// The weak references let the adapter and handler be collected while the load is pending.
RewardedAd.load(
    activity,
    self.placementId,
    bidTokenRequest,
    RewardedLoadCallback(WeakReference(self), WeakReference(eventHandler))
)
}
