package ads

import androidx.lifecycle.Observer
import com.ixtenix.inventory.navidad.O7AdsNavidad
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AdsChangeObserver(
	private val scope: CoroutineScope, private val ads: O7AdsNavidad
) : Observer<Any?> {
	/**
	 * Takes any config value (the repository's live data carries its own type). Null is ignored; each non-null change launches its own update, so runs can overlap.
	 */
	override fun onChanged(config: Any?) {
		if (config != null) {
			scope.launch {
				AppConfigUpdater(ads)()
			}
		}
	}
}
