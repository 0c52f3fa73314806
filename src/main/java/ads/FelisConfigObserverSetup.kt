/*
 * Connects Navidad to the felis ads config. It stores an AdsChangeObserver on Navidad, sets
 * Navidad's live data from the repository's observed config using ConfigFetchContinuation, and
 * then subscribes that observer, so both fields must be set first.
 */
package ads

import androidx.lifecycle.Observer
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository
import com.ixtenix.inventory.navidad.O7AdsNavidad
import kotlinx.coroutines.CoroutineScope

/**
 * Use case for adding observer for felis ads config.
 */
internal class FelisConfigObserverSetup(
    private val scope: CoroutineScope,
    private val navidad: O7AdsNavidad,
    private val felisRepository: AnalyticsHolder
) {
    /**
     * Adds observer for felis ads config.
     */
    operator fun invoke() {
        @Suppress("UNCHECKED_CAST")
        navidad.felisAdsConfigObserver =
            AdsChangeObserver(scope, navidad) as Observer<Any>
        navidad.felisAdsConfigLiveData = (felisRepository as ConfigRepository)
            .observeConfig(ConfigFetchContinuation())
        // observeForever binds to no lifecycle, so the observer stays registered until it is
        // removed.
        navidad.felisAdsConfigLiveData.observeForever(navidad.felisAdsConfigObserver)
    }
}
