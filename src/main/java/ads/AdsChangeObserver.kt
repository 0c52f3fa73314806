package ads

import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.inventory.navidad.O7AdsNavidad
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AdsChangeObserver(
	private val scope: CoroutineScope, private val ads: O7AdsNavidad
) : Observer<Ads?> {
	/**
	 * Null is ignored; each non-null change launches its own update, so runs can overlap.
	 */
	override fun onChanged(config: Ads?) {
		if (config != null) {
			scope.launch {
				AppConfigUpdater(ads).run()
			}
		}
	}
}
