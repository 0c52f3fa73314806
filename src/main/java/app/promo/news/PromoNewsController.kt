/*
 * Chooses between DSP-served news ads, a promo button from the loading-dialog core and a legacy
 * bridge, and tells the engine what state the news button is in. initNews registers connectivity
 * and purchase listeners, then runs updateNewsButtons. That update checks connectivity, prepares
 * the promo button, preloads DSP auto news and talbeVio, and falls back to legacy init when DSP
 * cannot cover the news. openTalbeVio and openAutoNews try DSP first and hand off to the legacy
 * manager when nothing loads. Shared state lives in three atomic flags plus talbeVioShown, which
 * updateTalbeVioButton sets and onTalbeVioButtonImpression consumes.
 */
package app.promo.news

import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import app.ads2.AdsManager
import app.billing.BillingService as PurchaseBilling
import app.config.AdConfig2
import app.engine.bridge.EngineListener
import app.network2.ConnectivityListener
import app.network2.ConnectivityObserver
import app.promotion.LoadingDialog
import com.ixtenix.engine.inventory.InventoryBinding
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Facade coordinating promo and DSP news presentation with the engine.
 */
class PromoNewsController(
    internal val engineMessenger: EngineListener,
    private val activity: FragmentActivity,
    internal val legacyPromoNewsManager: PromoNewsBridge,
    internal val ads: AdsManager,
    private val billing: PurchaseBilling,
    internal val promoProvider: LoadingDialog?,
    private val connectivityObserver: ConnectivityObserver,
    config: AdConfig2,
    internal val scope: CoroutineScope,
) : InventoryBinding.PromoNewsBinding {

    /**
     * Set to true when legacy init runs; each network-available event resets it so the next update
     * may run legacy init again.
     */
    internal val newsInitialized = AtomicBoolean(false)
    /**
     * Holds the inverse of promo-button availability and gates forwarding of impressions to the
     * legacy manager.
     */
    private val talbeVioButtonEnabled = AtomicBoolean(true)
    /**
     * A plain var, not atomic; it is true after updateTalbeVioButton sent a non-empty icon to the
     * engine and false after the next impression consumes it.
     */
    private var talbeVioShown = false
    /**
     * Only gates the update started by the connectivity listener; it is never cleared in this
     * class.
     */
    internal val newsInitRequested = AtomicBoolean(false)

    init {
        // Each config state emission is passed to a new PromoNewsEventHandler built with this
        // controller and 0.
        config.stateFlow.observe(activity) { PromoNewsEventHandler(this, 0)(it) }
    }

    /**
     * Yields false when promoProvider, its core or its repository is null.
     */
    private suspend fun isPromoButtonAvailable(): Boolean =
        promoProvider?.getCore()?.repository?.hasPromoButton() ?: false

    /**
     * The promo button and the legacy talbeVio never run together: when the promo button is
     * available, legacy is disabled and its ready flag cleared; otherwise the ready flag is left
     * as it is.
     */
    private fun updateLegacyTalbeVioButtonHandling(promoButtonAvailable: Boolean) {
        talbeVioButtonEnabled.set(!promoButtonAvailable)
        legacyPromoNewsManager.enabled = !promoButtonAvailable
        if (promoButtonAvailable) {
            legacyPromoNewsManager.talbeVioReady = false
        }
    }

    suspend fun checkDspAutoNews(onShown: () -> Unit, onNotAvailable: (() -> Unit)?) {
        if (ads.autoNews.loadNext()) {
            ads.autoNews.show({ onShown() })
        } else {
            onNotAvailable?.invoke()
        }
    }

    suspend fun checkDspTalbeVio(onShown: () -> Unit, onNotAvailable: (() -> Unit)?) {
        if (ads.talbeVio.loadNext()) {
            ads.talbeVio.show({ onShown() })
        } else {
            onNotAvailable?.invoke()
        }
    }

    /**
     * Returns availability whether or not a fetch was started; a fetch starts only when the promo
     * button's image URL is null or empty.
     */
    suspend fun prepareTalbeVioButton(): Boolean {
        val available = isPromoButtonAvailable()

        if (available) {
            val imageUrl = promoProvider?.getCore()?.repository?.promoButton?.imageUrl
            // Fetch the button image when the creative doesn't carry one yet
            if (imageUrl.isNullOrEmpty() && promoProvider != null) {
                promoProvider.getCore()?.fetchPromoButton(PromoNewsCallback(this, 0))
            }
        }
        return available
    }

    /**
     * Callbacks are attached only when the preload succeeded.
     */
    suspend fun checkDspAutoNewsAvailability(): Boolean {
        val available = ads.autoNews.loadNext()
        if (available) {
            ads.autoNews.setCallbacks(
                onLoaded = PromoNewsCallback(this, 1),
                onClosed = PromoNewsCallback(this, 2),
            )
        }
        return available
    }

    suspend fun checkDspTalbeVioAvailability(): Boolean {
        val available = ads.talbeVio.loadNext()
        if (available) {
            ads.talbeVio.setCallbacks(
                onLoaded = PromoNewsCallback(this, 3),
                onClosed = PromoNewsCallback(this, 4),
            )
        }
        return available
    }

    override fun setNewsPending() {
        legacyPromoNewsManager.setNewsPending()
    }

    override fun onBackPressed() {
        legacyPromoNewsManager.onBackPressed()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        legacyPromoNewsManager.onConfigurationChanged(configuration)
    }

    override fun initNews() {
        // Paid users return before any listener is registered or any update runs.
        if (billing.isPaidUser()) return
        newsInitRequested.set(true)
        connectivityObserver.addListener(
            object : ConnectivityListener {
                override fun onNetworkAvailable() {
                    newsInitialized.set(false)
                    if (newsInitRequested.get()) {
                        scope.launch { updateNewsButtons() }
                    }
                }

                override fun onNetworkLost() {}
            }
        )
        billing.addPurchaseListener(PurchaseChangeListener(this))
        scope.launch { updateNewsButtons() }
    }

    override fun enableNews() {
        legacyPromoNewsManager.enableNews()
    }

    override fun onTalbeVioButtonImpression() {
        // An impression while the promo icon is shown counts as a promo click; otherwise it
        // reaches the legacy manager only after init and while the button is enabled.
        if (talbeVioShown) {
            talbeVioShown = false
            promoProvider?.getCore()?.onPromoButtonClicked()
        } else if (newsInitialized.get() && talbeVioButtonEnabled.get()) {
            legacyPromoNewsManager.onTalbeVioButtonImpression()
        }
    }

    override fun openTalbeVioOnPlacement(placement: String) {
        legacyPromoNewsManager.openTalbeVioOnPlacement(placement)
    }

    override fun openTalbeVio() {
        scope.launch {
            val promoButtonAvailable = isPromoButtonAvailable()
            updateLegacyTalbeVioButtonHandling(promoButtonAvailable)
            // When the promo button is available it takes over, and neither DSP nor legacy
            // talbeVio is opened.
            if (promoButtonAvailable) return@launch

            checkDspTalbeVio(
                onShown = { scope.launch { updateNewsButtons() } },
                onNotAvailable = { legacyPromoNewsManager.openTalbeVio() },
            )
        }
    }

    override fun openAutoNews() {
        scope.launch {
            checkDspAutoNews(
                onShown = { scope.launch { updateNewsButtons() } },
                onNotAvailable = { legacyPromoNewsManager.openAutoNews() },
            )
        }
    }

    suspend fun updateNewsButtons() {
        // When offline, it returns without changing any flag.
        if (!connectivityObserver.currentNetworkState().isConnected) return

        val promoNewsAvailable = prepareTalbeVioButton()
        updateLegacyTalbeVioButtonHandling(promoNewsAvailable)

        val autoNewsPreloaded = checkDspAutoNewsAvailability()
        // The DSP talbeVio is not preloaded when the promo button covers that slot.
        val talbeVioPreloaded =
            if (promoNewsAvailable) false else checkDspTalbeVioAvailability()

        // Example: auto news preloaded, no promo, talbeVio not preloaded gives !true || (true &&
        // true) = true, so legacy init runs. Auto news preloaded with promo available gives false
        // || false = false, so it does not.
        val shouldInitManual =
            !autoNewsPreloaded || (!promoNewsAvailable && !talbeVioPreloaded)
        val shouldInitNews = !newsInitialized.get() && shouldInitManual
        if (shouldInitNews) {
            newsInitialized.set(true)
            legacyPromoNewsManager.initNews()
        }
    }

    internal fun updateTalbeVioButton(icon: String?) {
        // Paid users get SetTalbeVioReady false even when an icon exists.
        if (icon.isNullOrEmpty() || billing.isPaidUser()) {
            talbeVioShown = false
            engineMessenger.sendMessage("PromoNewsPlugin", "SetTalbeVioReady", "false")
        } else {
            talbeVioShown = true
            // The payload is a one-key JSON object such as {"img": icon}, sent before the ready
            // flag is set to true.
            val payload = JSONObject().apply {
                put("img", icon)
            }.toString()
            engineMessenger.sendMessage("PromoNewsPlugin", "UpdateTalbeVioButton", payload)
            engineMessenger.sendMessage("PromoNewsPlugin", "SetTalbeVioReady", "true")
        }
    }
}
