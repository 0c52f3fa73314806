/*
 * Gets the default rewarded unit from ads and calls showAd with activity and callback; returns
 * nothing.
 */
package ads

import garderex.AdUnitListener
import android.app.Activity
import com.ixtenix.inventory.navidad.O7AdsNavidad

class RewardedShower(
	private val ads: O7AdsNavidad,
	private val activity: Activity,
	private val callback: AdUnitListener
) {
	suspend fun run() {
		val rewarded = ads.getDefaultRewarded().get()
		rewarded.showAd(activity, callback)
	}
}
