package ads

import garderex.AdUnitListener
import android.app.Activity
import app.iap.AdRequestListener
import app.iap.IapOfferNone
import app.iap.IapOfferState
import app.iap.IapOfferUnavailable
import com.ixtenix.inventory.api.core.AdUnits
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
            // InterstitialCallback(result, 1) was missing from the tree; inferred: it completes result,
            // a loaded unit as IapOfferUnavailable and the other report as IapOfferNone (as RewardedAdTimer).
            listener = object : AdUnitListener {
                override fun onAdUnitLoaded(adUnits: AdUnits?) { result.complete(IapOfferUnavailable) }

                override fun onAdUnitReady(adUnits: AdUnits?) { result.complete(IapOfferNone) }
            }
        )
        return result.await()
    }
}
