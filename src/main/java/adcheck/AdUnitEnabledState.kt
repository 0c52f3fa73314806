/*
 * Reports whether an interstitial ad unit is enabled by using the loader as an
 * InterstitialEnabledChecker when it is one. For any other loader, both answers are false.
 */
package adcheck

import adsettings.AdSettings
import app.selector.ConsentInitializer
import configrepo.CachedConfigRepository

class AdUnitEnabledState(
    private val loader: ConsentInitializer,
    private val settings: AdSettings,
) {

    private val interstitialChecker = loader as? InterstitialEnabledChecker

    /**
     * Computed once at construction from the cached config, so later config changes are not
     * reflected.
     */
    val enabled = interstitialChecker
        ?.let {
            val config = (it.appServices.persistenceService as CachedConfigRepository).getCachedConfig()
            return@let config?.findAdUnit(it.adUnits) != null
        }
        ?: false


    suspend fun isEnabled() =
        interstitialChecker?.isEnabled()
            ?: false
}
