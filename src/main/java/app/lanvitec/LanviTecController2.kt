/*
 * Loads dream bubble ads through the runtime context's real-time bidding requester and keeps the
 * newest result. loadAds starts a refreshing request whose flow hands each response to the
 * callbacks. Valid data is stored in adState before onSuccess runs. Only one refresh job is active
 * at a time, because each call cancels the previous one.
 */
package app.lanvitec

import app.ads.AdsProvider
import app.analytics.Tracker
import app.network6.JsonParser
import app.promotion.PromotionLauncher
import app.remoteconfig.ConfigRepository
import app.runtime.RuntimeContext
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import dreambubble.DreamBubbleData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LanviTecController2(
    val configRepository: ConfigRepository,
    val repository: RuntimeContext,
    val jsonParser: JsonParser,
    val checker: ApiAvailabilityChecker,
    val ads: AdsProvider,
    val applicationTelemetryService: Tracker,
    val coroutineDispatcher: CoroutineDispatcher,
) : PromotionLauncher {
    var adState: DreamBubbleData? = null
    private var refreshJob: Job? = null

    /**
     * Null when the config, its items or a dream bubble entry is missing.
     */
    private suspend fun getRenderingControl() =
        configRepository.getConfig()?.items
            ?.firstOrNull { it.id == LanviTecAdUnit.DREAM_BUBBLE.id }
            ?.renderingControl

    /**
     * A null config or null items list gives false.
     */
    suspend fun hasDreamBubble(): Boolean {
        val config = configRepository.getConfig()
        return config?.items.orEmpty().any {
            it.id == LanviTecAdUnit.DREAM_BUBBLE.id }
    }

    fun loadAds(
        onSuccess: (DreamBubbleData) -> Unit,
        onFail: (Throwable?) -> Unit
    ) {
        // Cancel prior refresh if any
        refreshJob?.cancel()

        // The scope is created per call and is not tied to any lifecycle, so refreshJob is the
        // only handle for stopping it; every emission of the flow reaches the callbacks, not just
        // the first.
        refreshJob = CoroutineScope(coroutineDispatcher).launch {
            repository.rtb.requestWithRefresh(
                LanviTecAdUnit.DREAM_BUBBLE,
                repository.config,
                repository.applicationState,
                repository.connectivityObserver,
                repository.environment,
                tag = "Acme"
            ).collect { response ->
                val data = response?.data as? DreamBubbleData
                // A null response or data of another type counts as a failure with no cause and
                // leaves adState unchanged.
                if (data == null) {
                    onFail(null)
                } else {
                    adState = data
                    onSuccess(data)
                }
            }
        }
    }
}
