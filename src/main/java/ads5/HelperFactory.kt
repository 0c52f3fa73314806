package ads5

import app.ads7.Instances
import app.analytics.Analytics
import app.billing.BillingService
import app.interstitial.RepoHolder
import app.player.PlaylistRepository
import app.remoteconfig.AnalyticsHolder
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** Builds the gallery's [InterstitialAdManager] from its parts' providers. */
class HelperFactory(
    private val billing: Provider<*>,
    private val scope: Provider<*>,
    private val interstitial: Provider<*>,
    private val repository: Provider<*>,
    private val config: Provider<*>,
    private val analytics: Provider<*>,
) : Provider<InterstitialAdManager> {
    override fun get() = InterstitialAdManager(
        scope.get() as CoroutineScope, interstitial.get() as RepoHolder?, interstitial.get() as RepoHolder?,
        billing.get() as BillingService, repository.get() as PlaylistRepository, config.get() as AnalyticsHolder,
        analytics.get() as Analytics, Instances.reporter,
    )
}
