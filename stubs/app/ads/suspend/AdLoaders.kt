// Stand-in for the next-gen Google Mobile Ads SDK's full-screen loaders (not served): with no ad
// service behind them, every load (full-screen or banner) ends in a no-fill failure.
package app.ads.suspend

import android.content.Context

class LoadFailure(val code: Int, val message: String) {
    companion object {
        const val INTERNAL_ERROR = 0
        const val INVALID_REQUEST = 1
        const val NETWORK_ERROR = 2
        const val NO_FILL = 3
        const val TIMEOUT = 4
    }
}

interface AdLoadCallback {
    fun onAdLoaded(ad: Any)

    fun onAdFailedToLoad(failure: LoadFailure)
}

enum class PersonalizationState { DEFAULT, ENABLED, DISABLED }

private fun noFill(callback: AdLoadCallback) =
    callback.onAdFailedToLoad(LoadFailure(LoadFailure.NO_FILL, "No ad to show."))

open class FullScreenLoader {
    fun load(context: Context, request: AdRequest2, callback: AdLoadCallback) = noFill(callback)

    fun load(context: Context, adUnitId: String, callback: AdLoadCallback) = noFill(callback)
}

/** Loads the banner of a load context. */
object BannerLoader {
    fun load(context: Context, callback: AdLoadCallback) = noFill(callback)
}

object InterstitialLoader : FullScreenLoader()

object RewardedLoader : FullScreenLoader()
