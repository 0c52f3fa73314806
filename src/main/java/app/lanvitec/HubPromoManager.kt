/*
 * Manages hub promotion config requests: hasHubAdUnit checks the fetched config for the hub ad
 * unit, while loadHubConfig and refreshHubConfig each start a coroutine on the given dispatcher.
 * Each kind of request keeps its own job, so a new call replaces only the earlier request of the
 * same kind.
 */
package app.lanvitec

import app.promotion.PromotionManager
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository
import app.promo.hub.LanviTecRepository
import app.promo.hub.HubConfigWarmup
import app.network6.JsonParser
import app.ads.AdsProvider
import app.promoconfig.PromoConfig
import app.tracking.Tracker
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class HubPromoManager(
    private val configSource: AnalyticsHolder<PromoConfig>,
    private val repository: LanviTecRepository,
    private val initialHubConfigRequestWarmup: HubConfigWarmup,
    private val jsonParser: JsonParser,
    private val ads: AdsProvider,
    private val tracker: Tracker,
    private val coroutineScope: CoroutineDispatcher
) : PromotionManager {

    private var embeddedPromotion: EmbeddedPromotionData? = null
    private var hubLoadJob: Job? = null
    private var fallbackLoadJob: Job? = null

    suspend fun hasHubAdUnit(): Boolean {
        // A null config counts as having no ad units, giving false.
        return (configSource as ConfigRepository).fetchConfig()?.adUnits.orEmpty().any {
            it.adUnitId == LanviTecAdUnit.HUB.id
        }
    }

    fun loadHubConfig(
        onSuccess: (Any?) -> Unit,
        onFail: (Any?) -> Unit
    ) {
        // Cancels the earlier load first; a running refresh keeps going because it is tracked in
        // fallbackLoadJob.
        hubLoadJob?.cancel()
        // A fresh scope is built from the dispatcher on each call, so the job has no parent and
        // lives until it ends or is cancelled here.
        hubLoadJob = CoroutineScope(coroutineScope).launch {
            requestHubConfig(onSuccess, onFail)
        }
    }

    fun refreshHubConfig(
        onSuccess: (Any?) -> Unit,
        onFail: (Any?) -> Unit
    ) {
        fallbackLoadJob?.cancel()
        fallbackLoadJob = CoroutineScope(coroutineScope).launch {
            requestHubRefresh(onSuccess, onFail)
        }
    }

}
