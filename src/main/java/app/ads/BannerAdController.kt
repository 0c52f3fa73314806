/*
 * Shows a banner in an activity, first by putting up an immediate banner and then by loading fresh
 * ones while the activity is resumed and the device is online. The immediate banner is the one the
 * container already holds, if it fits the available width, or otherwise an offline banner when the
 * inventory configuration lists an OFFLINE adapter. showBanner stores the activity, size and type
 * in fields that inlineBannerLoad reads later, so it must run before any load. Lifecycle and
 * connectivity flows are combined, and each switch to "resumed and online" starts a load that a
 * newer switch cancels. Every loaded banner is handed to the container decorator for display.
 */
package app.ads

import android.app.Activity
import android.support.v4.media.session.r_2
import android.view.ViewGroup
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import ads.model.AdSize2
import ads.model.BannerAd2
import app.ads.callback.BannerLoadCallback
import app.ads.manager.AdEventListener
import app.ads.manager.AdsSettings
import ads.AppServices
import app.ads3.BannerAdType
import app.display.AdManager
import app.logging.LogTag
import app.logging.LoggerFactory2
import app.media.util.AppUtils
import app.network2.ConnectivityObserver
import app.network2.connectivityFlow
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class BannerAdController(
    private val appServices: AppServices,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val settings: AdsSettings,
    private val displayController: AdManager,
    private val bannerContainerDecorator: BannerContainer,
    private val connectivityObserver: ConnectivityObserver
) : TimeoutTracker {
    private val bannerAdType: LogTag = LoggerFactory2.getTag("BANNER")

    /**
     * The lateinit fields below are assigned only in showBanner; reading them earlier throws.
     */
    private lateinit var adSize: AdSize2
    private lateinit var activity: Activity
    private var refreshCount = 0
    private var mediaSession: r_2? = null
    private lateinit var adType: BannerAdType

    /**
     * Kept in step with the debounced resumed state and passed to each banner load.
     */
    private var isActive = true
    private var lastShownTime: Long = 0L
    private var currentBannerDisplayTime: Duration = Duration.ZERO

    private var initialDelay = 0.seconds
    /**
     * Starts at 3 and is overwritten by inlineBannerLoad whenever the configuration holds an
     * interval for this unit.
     */
    private var displayInterval = 3
    private val adUnit = AdUnits.DEFAULT_BANNER

    companion object {
        @JvmField
        var counter = 0
        private val displayTimeout = 3.seconds
    }

    // Loads an offline banner when the unit's configuration contains an OFFLINE adapter
    private suspend fun loadOfflineFallback(activity: Activity): BannerAd2? {
        // Returns null when no configuration is stored or it has no selector for this unit.
        val config = appServices.persistenceService.loadInventoryConfig() ?: return null
        val selectorConfig = config.findSelectorConfig(adUnit) ?: return null
        val bannerSelector = selectorConfig.blockConfiguration
        // An OFFLINE adapter listed on any item of the block configuration, or directly on the
        // unit, is enough to try the offline load.
        val offlineInSelector = bannerSelector?.items?.any { item ->
            item.adapters.any { it.network == "OFFLINE" }
        } ?: false
        val offlineInUnit = selectorConfig.adapters.any { it.network == "OFFLINE" }

        return if (offlineInSelector || offlineInUnit) {
            val offlineDispatchers = ImageLoaderDispatchers(
                defaultDispatcher, mainDispatcher
            )
            // Copied to a local so the loader receives the session as it is at call time.
            val session = mediaSession
            withContext(defaultDispatcher) {
                AdImageLoader(settings, activity, offlineDispatchers, session, adUnit).load()
            }
        } else null
    }

    private suspend fun inlineBannerLoad(): BannerAd2? {
        val config = appServices.persistenceService.loadInventoryConfig()
        // When the config lacks this unit or an interval, displayInterval keeps its previous
        // value.
        config?.navidadConfig?.adUnits
            ?.find { it.id == adUnit }
            ?.displayStrategy?.interval
            ?.let { displayInterval = it.toInt() }
        return adType.load(activity, adSize, BannerLoadCallback(this), isActive)
    }

    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    suspend fun showBanner(
        adType: BannerAdType,
        activity: Activity,
        container: ViewGroup,
        adSize: AdSize2,
        listener: AdEventListener
    ) {
        // These must be set before the flows below start, because inlineBannerLoad reads them.
        this.adSize = adSize
        this.activity = activity
        this.adType = adType
        // The same r_2 instance is shared with displayController.
        mediaSession = r_2(listener, this).also {
            displayController.mediaSession = it
            displayController.activity = activity
        }

        // Reuse the banner already shown if it still fits the available width
        val decorator = bannerContainerDecorator as BannerContainerDecorator
        // The held banner is reused only when its width in pixels is at most the available width;
        // for example, 960px against 900px available falls through to the offline load.
        val ad = decorator.currentAd?.takeIf {
            AppUtils.dpToPx(it.size.width) <= decorator.appServices.getAvailableWidth(decorator.container.context as Activity)
        } ?: loadOfflineFallback(activity)

        // The view work runs on the main dispatcher; a null banner shows nothing.
        withContext(mainDispatcher) {
            ad?.let { decorator.showAd(it, activity) }
        }

        // The lifecycle state flow needs a ComponentActivity; otherwise this throws after the
        // initial banner was already shown.
        val componentActivity = this.activity as? ComponentActivity
            ?: throw UnsupportedOperationException("Activity is not a ComponentActivity")

        // With the 200ms debounce, a pause followed by a resume within that window does not reach
        // isActive or trigger a reload.
        val resumedFlow = componentActivity.lifecycle.currentStateFlow
            .map { it.isAtLeast(Lifecycle.State.RESUMED) }
            .distinctUntilChanged()
            .debounce(200.milliseconds)
            .onEach { isActive = it }
        val onlineFlow = connectivityObserver.connectivityFlow()
            .distinctUntilChanged()

        // Emits true only when both inputs are true, and distinctUntilChanged stops a repeated
        // true from reloading.
        combine(resumedFlow, onlineFlow) { resumed, online -> resumed && online }
            .distinctUntilChanged()
            .transformLatest { canShow ->
                if (canShow) {
                    // Cancellation is rethrown so transformLatest can abandon a stale load; any
                    // other failure becomes null and the flow keeps running.
                    val loaded = try {
                        inlineBannerLoad()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        null
                    }
                    emit(loaded)
                }
            }
            .flowOn(defaultDispatcher)
            .catch { emit(null) }
            .cancellable()
            .collect { loadedAd ->
                if (loadedAd != null) {
                    // Null results are ignored, so a failed load leaves the current banner
                    // showing.
                    decorator.showAd(loadedAd, activity)
                }
            }
    }

}
