package app.bratazo

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager as AdsService
import app.ads.launch.ClosedListener
import app.billing.install.InstallDetector as StoreConfig
import app.billing.purchase.DispatchTask
import app.network6.JsonParser
import app.promotion.LanviTecHub
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import config.ConfigImpl
import config.promotions
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionData
import lanvitec.AdStartupController
import lanvitec.LanviTecRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Controller para manejar la carga y refresco de promociones cruzadas.
 */
internal class LanviTecController(
    private val adConfig: ConfigImpl,
    internal val promoRepository: LanviTecRepository,
    private val startup: AdStartupController,
    internal val jsonParser: JsonParser,
    internal val adsService: AdsService,
    internal val storeConfig: StoreConfig,
    private val coroutineScope: CoroutineDispatcher
) : LanviTecHub {

    private var loadJob: Job? = null
    private var refreshJob: Job? = null
    private var embeddedJob: Job? = null

    /** The embedded promotion that the last request gave; showing it clears it. */
    var embeddedPromotion: EmbeddedPromotionData? = null

    /**
     * Carga la promoción.
     *
     * @param onSuccess Callback de éxito
     * @param onFail Callback de fallo
     */
    override fun loadHubPromo(onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        // Cancelling the previous load first means only the latest call can still report through
        // its callbacks.
        loadJob?.cancel()
        // A new scope on the given dispatcher is built on every call, so the job is tied to no
        // owner's lifecycle and runs until it finishes or is cancelled here.
        loadJob = CoroutineScope(coroutineScope).launch {
            collectHubPromo(onSuccess, onFail)
        }
    }

    /**
     * Refresca la promoción y notifica el resultado con callbacks.
     *
     * @param onSuccess Callback de éxito
     * @param onFail Callback de fallo
     */
    override fun refreshHubPromo(onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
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
        val adUnits = adConfig.getConfig()?.promotions
        // A missing config and an empty adUnits list both mean there is no hub promo.
        if (adUnits.isNullOrEmpty()) return false
        return adUnits.any { (it as? JSONObject)?.optString("i") == LanviTecAdUnit.HUB.id }
    }

    /** Requests the embedded promotion; a newer request cancels the one before. */
    fun requestEmbeddedPromotion(onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        embeddedJob?.cancel()
        embeddedJob = CoroutineScope(coroutineScope).launch { loadEmbeddedPromo(onSuccess, onFail) }
    }

    /** Runs in the activity's scope, on the main thread, where the installer can show its dialog. */
    fun openAppStore(activity: FragmentActivity, packageName: String) {
        activity.lifecycleScope.launch { openStoreJob(activity, packageName) }
    }

    /** Acts on the stored embedded promotion as actionType says, on the main thread. */
    fun showPromotion(actionType: String, activity: FragmentActivity, onClosed: ClosedListener = ClosedListener {}) {
        activity.runOnUiThread(DispatchTask(this, onClosed, actionType, activity, 27))
    }
}
