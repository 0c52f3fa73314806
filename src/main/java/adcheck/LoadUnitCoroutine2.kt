/*
 * Builds a coroutine body for interstitial units that calls AdUnitLoader.loadAdUnits. Calling this
 * only creates the block; loading starts when a scope launches it.
 */
package adcheck

import android.app.Activity
import app.ads.manager.AdUnitListener
import app.selector.AdUnitLoader
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineScope

internal fun loadInterstitialUnits(
    checker: InterstitialEnabledChecker,
    units: AdUnits,
    activity: Activity,
    listener: AdUnitListener,
): suspend CoroutineScope.() -> Unit = {
    AdUnitLoader.loadAdUnits(checker, units, activity, listener)
}
