package app.bratazo

import app.ads2.AdsService
import app.billing.install.StoreConfig
import app.config.ConfigSource
import app.promotion.LanviTecHub
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionData
import lanvitec.AdStartupController
import lanvitec.LanviTecRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Controller para manejar la carga y refresco de promociones cruzadas.
 */
public class LanviTecController(
    private val configSource: ConfigSource,
    private val repository: LanviTecRepository,
    private val initialHubConfigRequestWarmup: AdStartupController,
    private val adUnitMapper: AdUnitMapper,
    private val ads: AdsService,
    private val storeConfig: StoreConfig,
    private val coroutineScope: CoroutineDispatcher
) : LanviTecHub {

    private var loadJob: Job? = null
    private var refreshJob: Job? = null

    public var embeddedPromotion: EmbeddedPromotionData? = null
        private set

    /**
     * Carga la promoción.
     *
     * @param onSuccess Callback de éxito
     * @param onFail Callback de fallo
     */
    override fun loadHubPromo(onSuccess: ActionHandler, onFail: ActionHandler) {
        // Cancelling the previous load first means only the latest call can still report through
        // its callbacks.
        loadJob?.cancel()
        // A new scope on the given dispatcher is built on every call, so the job is tied to no
        // owner's lifecycle and runs until it finishes or is cancelled here.
        loadJob = CoroutineScope(coroutineScope).launch {
            loadHubPromoCoroutine(onSuccess, onFail)
        }
    }

    /**
     * Refresca la promoción y notifica el resultado con callbacks.
     *
     * @param onSuccess Callback de éxito
     * @param onFail Callback de fallo
     */
    override fun refreshHubPromo(onSuccess: ActionHandler, onFail: ActionHandler) {
        // Refresh keeps its own job, so a refresh never cancels a pending load and a load never
        // cancels a refresh.
        refreshJob?.cancel()
        refreshJob = CoroutineScope(coroutineScope).launch {
            refreshHubPromoCoroutine(onSuccess, onFail)
        }
    }

    /**
     * Verifica si la configuración contiene el AdUnit HUB.
     *
     * @return true si hay un AdUnit con el id de HUB, false en caso contrario.
     **/
    override suspend fun hasHubPromo(): Boolean {
        val pConfig = configSource.loadConfig()
        val adUnits = pConfig?.adUnits
        // A missing config and an empty adUnits list both mean there is no hub promo.
        if (adUnits.isNullOrEmpty()) return false
        return adUnits.any { it.id == LanviTecAdUnit.HUB.id }
    }
}
