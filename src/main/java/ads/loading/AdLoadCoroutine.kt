package ads.loading

import garderex.GardeRex
import garderex.AdUnitListener
import android.app.Activity
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Passes this loading service to GardeRex as the service that performs the loads.
 */
suspend fun AdLoadingService.loadAdUnits(adUnits: AdUnits, activity: Activity, adUnitListener: AdUnitListener) {
    GardeRex.selectAd(this, adUnits, activity, adUnitListener)
}
