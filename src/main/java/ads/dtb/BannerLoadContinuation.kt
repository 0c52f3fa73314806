/*
 * Loads a banner for DtbBannerAd from a preloaded bid. Without a PreloadedBid the listener gets a
 * no-fill error and nothing is stored. Otherwise the listener is kept and the fetched view is
 * written to adView on the main thread, where show reads it.
 */
package ads.dtb

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

internal suspend fun DtbBannerAd.loadBannerView(
    activity: Activity,
    listener: BannerLoadListener,
    params: PreloadedData?,
) {
    // Loading needs a preloaded bid that carries the bid id.
    if (params !is PreloadedBid) {
        listener.onError(AdError2(AdErrorCode.NO_FILL, "No valid preloaded bid data"))
        return
    }

    this.listener = listener
    // The callback holds the listener only through a weak reference.
    val callback = DtbBannerCallback(WeakReference(listener))
    val bidId = params.bidId
    adView =
        withContext(Dispatchers.Main) {
            AmazonAds.fetchBannerView(activity, callback, bidId)
        }
}
