package ads

import garderex.AdUnitListener
import android.app.Activity
import app.iap.AdRequestListener
import app.iap.IapOfferState
import kotlinx.coroutines.CompletableDeferred

/**
 * Ad loader whose [load] waits for the result reported to the listener.
 */
interface AdLoader {
    fun showAd(activity: Activity, listener: AdRequestListener)

    suspend fun loadAd(
        activity: Activity,
        listener: AdUnitListener
    )

    /**
     * Suspends until the listener given to loadAd completes result. showAd plays no part in this.
     */
    suspend fun load(activity: Activity): IapOfferState {
        val result = CompletableDeferred<IapOfferState>()
        loadAd(
            activity = activity,
            listener = InterstitialCallback(result, 1)
        )
        return result.await()
    }
}
