/*
 * Builds a coroutine body that loads the banner checker's units through AdUnitLoader.loadAdUnits.
 * Nothing loads until a coroutine runs the returned block.
 */
package adcheck

import android.app.Activity
import app.ads.manager.AdUnitListener
import app.selector.AdUnitLoader
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineScope

internal fun loadBannerUnits(
    checker: BannerEnabledChecker,
    units: AdUnits,
    activity: Activity,
    listener: AdUnitListener,
): suspend CoroutineScope.() -> Unit = {
    AdUnitLoader.loadAdUnits(checker, units, activity, listener)
}
