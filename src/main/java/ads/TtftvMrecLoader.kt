/*
 * Gets the TtftvMrec unit from ads and returns its load result for activity.
 */
package ads

import android.app.Activity
import com.ixtenix.inventory.navidad.O7AdsNavidad

class TtftvMrecLoader(
	private val ads: O7AdsNavidad,
	private val activity: Activity
) {
	suspend fun run(): Any? {
		val mrec = ads.getTtftvMrec().get()
		return mrec.load(activity)
	}
}
