/*
 * Wraps loadAd in a suspend CoroutineScope lambda; no load happens until a caller launches or
 * invokes it.
 */
package app.ads.banner

import Sk.AdUnitListener
import Sk.loadAd
import android.app.Activity
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineScope

internal fun loadAdCoroutine(
    host: BannerAdController,
    adUnits: AdUnits,
    activity: Activity,
    adConfig: AdUnitListener
): suspend CoroutineScope.() -> Unit = {
    loadAd(host, adUnits, activity, adConfig)
}
