/*
 * Gets the hot splash unit from ads and returns its load result for activity.
 */
package ads

import android.app.Activity
import com.ixtenix.inventory.navidad.O7AdsNavidad

class HotSplashLoader(
	private val ads: O7AdsNavidad, private val activity: Activity
) {
	suspend fun run(): Any? {
		val hotSplash = ads.getHotSplash().get()
		return hotSplash.load(activity)
	}
}
