/*
 * Gets the default TalbeVio unit from ads and returns its load result for activity.
 */
package ads

import android.app.Activity
import com.ixtenix.inventory.navidad.O7AdsNavidad

class TalbeVioLoader(
	private val ads: O7AdsNavidad,
	private val activity: Activity
) {
	suspend fun run(): Any? {
		val talbeVio = ads.getDefaultTalbeVio().get()
		return talbeVio.load(activity)
	}
}
