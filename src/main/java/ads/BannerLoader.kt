package ads

import adunits.AdUnitsLoader
import android.app.Activity
import app.iap.IapOfferState
import kotlinx.coroutines.CompletableDeferred

/**
 * Fetches the ad unit and waits for the result.
 */
interface BannerLoader {
    suspend fun load(activity: Activity): IapOfferState {
        val result = CompletableDeferred<IapOfferState>()
        (this as AdUnitsLoader).fetch(activity, IxbeNiaGridCallback(result, 1))
        // Returns only after the callback given to fetch completes result.
        return result.await()
    }
}
