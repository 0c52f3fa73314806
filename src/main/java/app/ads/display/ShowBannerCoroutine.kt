/*
 * Suspending BannerLoader extension that hands the loader itself, the ad units, the activity and
 * the listener to loadAdUnit.
 */
package app.ads.display

import adunits.loadAdUnit
import android.app.Activity
import com.ixtenix.inventory.api.core.AdUnits
import app.ads.manager.AdUnitListener

internal suspend fun BannerLoader.ShowBannerCoroutine(
    units: AdUnits,
    activity: Activity,
    listener: AdUnitListener
) {
    loadAdUnit(this, units, activity, listener)
}
