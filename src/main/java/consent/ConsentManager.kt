/*
 * Turns config-state changes and ad bid events into country lookups and settings logging.
 * onChanged and onBidsReceived only launch coroutines on the injected scope; their extension
 * functions check the saved config before either resolving the country or reporting a compliance
 * change. resolveCountryCode builds SettingsData from the app id and a country code and logs it on
 * the main dispatcher. The ready, shown and closed callbacks do nothing.
 */
package consent

import android.content.Context
import androidx.lifecycle.Observer
import app.remoteconfig.ConfigRepository
import app.tracing.SchedulerHolder
import app.ads.callback.ConsentManager as CompliancePort
import app.ads.config.CountryManager
import app.ads.callback.AdEventListener
import settings.SettingsLogger as AdEventForwarder
import config.ConfigState
import config.ConsentGiven
import config.ConsentPending
import environment.EnvironmentInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.SettingsData
import java.util.ArrayList

/**
 * Resolves the country code and settings when the consent state or the compliance config changes.
 */
class ConsentManager(
    private val context: Context,
    private val countryManager: CountryManager,
    internal val config: ConfigRepository,
    internal val compliance: CompliancePort,
    private val analytics: AdEventForwarder,
    private val environmentInfo: EnvironmentInfo,
    performanceTracker: SchedulerHolder,
    private val mainDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
) : Observer<ConfigState>, AdEventListener {

    /**
     * Only the given and pending consent states start work; every other state is ignored, and each
     * accepted change launches its own coroutine.
     */
    override fun onChanged(value: ConfigState) {
        if (value is ConsentGiven || value is ConsentPending) scope.launch { runConsentUpdate(value) }
    }

    // Refreshes the compliance config when the app age limit check has passed.
    override fun onBidsReceived(bidReceived: ArrayList<*>) {
        // contains compares elements with equals, so the flag must be an element of the list
        // itself.
        if (bidReceived.contains(AdFlags.CURRENT_APP_AGE_LIMIT_PASSED_VALUE)) scope.launch { runComplianceRefresh() }
    }

    override fun onAdReady() {}
    override fun onAdShown() {}
    override fun onAdClosed() {}

    suspend fun resolveCountryCode(value: String?) {
        val appId = environmentInfo.getAppId()
        // An explicit code, such as the compliance override passed at startup, wins; null falls
        // back to the country manager.
        val countryCode = value ?: countryManager.getCountryCode()
        val settingsData = SettingsData(appId, countryCode)
        // Only the logging step switches to the main dispatcher; the id and country lookups run in
        // the caller's context.
        withContext(mainDispatcher) {
            analytics.log(settingsData)
        }
    }
}
