/*
 * Gets the default splash unit from ads and calls loadAd, not showAd, with activity and callback.
 */
package ads

import garderex.AdUnitListener
import android.app.Activity
import com.ixtenix.inventory.navidad.O7AdsNavidad

class SplashShower(
	private val ads: O7AdsNavidad,
	private val activity: Activity,
	private val callback: AdUnitListener
) {
	suspend fun run() {
		val splash = ads.getDefaultSplash().get()
		splash.loadAd(activity, callback)
	}
}
