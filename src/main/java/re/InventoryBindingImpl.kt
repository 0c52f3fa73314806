/*
 * Binds the engine's inventory interface to the app's ad, billing and analytics services. The
 * constructor starts ad setup with the initial fold state and billing status, observes remote
 * config and fold changes, and registers a purchase listener. Engine calls then go through the ad
 * manager: banner visibility, loading and showing interstitial and rewarded ads, and banner
 * alignment. Ad callbacks are wrapped in AdClosedHandler and AdEventHandler objects, which report
 * results back through engineMessenger as JSON messages. Native-ad callbacks are accepted and
 * ignored.
 */
package re

import app.ads.AdManager
import ads.Ads
import ads.InitAdsRunnable
import app.analytics.Analytics
import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.tracing.EventDispatcher
import banner.BannerAlignment
import banner.BannerController
import app.billing.BillingService
import app.billing.BillingServiceLocator
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import lanvitec.InterstitialLanvitecFactory
import app.foldable.FoldScreenController
import app.foldable.FoldState
import app.network6.JsonParser
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LoggerFactory2
import logging.TagLogger
import app.engine.bridge.EngineListener as EngineMessenger
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository
import java.util.concurrent.atomic.AtomicBoolean

class InventoryBindingImpl(
    val activity: FragmentActivity,
    val ads: Ads,
    val bannerHostContainer: RelativeLayout,
    config: AnalyticsHolder,
    @JvmField val engineMessenger: EngineMessenger,
    val billing: BillingService,
    val analytics: Analytics,
    @JvmField val appStateMetadataTracker: EventDispatcher,
    interstitialLanvitecFactory: InterstitialLanvitecFactory,
    @JvmField val context: Context,
    val promoNewsBinding: InventoryBinding.PromoNewsBinding,
    val jsonParser: JsonParser,
    val loadingScreenBinding: LoadingScreenBinding,
    foldScreenController: FoldScreenController?
) : InventoryBinding {

    /**
     * Holds the banner-size collection job started by AdEventHandler kind 1, and it is cancelled
     * whenever the banner is hidden.
     */
    var bannerJob: Job? = null
    @JvmField val logger: TagLogger = LoggerFactory2.create("FelisInventoryBinding")
    /**
     * Starts false and changes only through the isBannerAdVisible setter.
     */
    val bannerVisible = AtomicBoolean(false)
    /**
     * Computed once, on first read, and read only when the setter is asked to show the banner
     * while the loading screen is not showing.
     */
    val lazyFlag: Lazy<Boolean> = lazy { AdEventTask(this, 3).invoke() as Boolean }

    init {
        val foldStateFlow = foldScreenController?.foldStateFlow
        // A missing fold controller or a null state counts as not UNFOLDED, so the banner starts
        // allowed.
        val foldStateValue = foldStateFlow?.value as FoldState?
        val bannerVisible = foldStateValue != FoldState.UNFOLDED
        val adFree = billing.isAdFree()
        val isPaidUser = billing.isPaidUser()
        val promoItems = listOf(interstitialLanvitecFactory)
        val adManager = ads as AdManager
        // Ad setup runs in the activity's lifecycle scope, so it is cancelled if the activity is
        // destroyed first.
        adManager.activity.lifecycleScope.launch {
            InitAdsRunnable(
                adManager,
                bannerVisible,
                adFree,
                isPaidUser,
                promoItems
            ).run()
        }
        val configRepository = config as ConfigRepository
        val configLiveData = configRepository.observeConfig(ConfigCollectLambda())
        val adEventHandler = AdEventHandler(this, 2)
        // The observer is tied to the activity lifecycle, and each config value goes to
        // AdEventHandler kind 2, which acts only on NetworkClient values.
        configLiveData.observe(activity) { adEventHandler(it) }
        // Without a fold controller no fold collection starts, and the banner stays allowed from
        // startup.
        foldScreenController?.foldStateFlow?.let {
            activity.lifecycleScope.launch {
                EventFlowCollectLambda(it, this@InventoryBindingImpl).invoke(this)
            }
        }
        BillingServiceLocator.addPurchaseListener(
            AdsEnabledListener(this)
        )
    }

    override fun startFetchingNativeAd(id: String?, type: String?) {}

    override var isBannerAdVisible: Boolean
        get() = bannerVisible.get()
        set(visible) {
        // Showing the banner throws here only when the loading screen is not showing and lazyFlag
        // is true.
        if (visible && !loadingScreenBinding.isShowing() && lazyFlag.value) {
            throw IllegalStateException("getAdManager().setBannerAdVisible(true) should not be called before _OnPostLoadingDialogClosed() is called")
        }
        // With ads disabled, a request to show falls through to the hide branch, so visibility
        // ends up false.
        if (visible && isAdsEnabled) {
            bannerVisible.set(true)
            ((ads as AdManager).banner as BannerController).show(
                bannerHostContainer,
                AdEventHandler(this, 1)
            ) { AdEventTask(this, 2).invoke() }
        } else {
            // Both collection jobs are cancelled before hide is scheduled on the controller's main
            // dispatcher.
            bannerJob?.cancel()
            bannerVisible.set(false)
            val controller = (ads as AdManager).banner as BannerController
            controller.updateJob?.cancel()
            controller.scope.launch(controller.mainDispatcher) {
                controller.hide()
            }
        }
    }

    override fun loadRewardedAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "loadRewardedAd")
        (ads as AdManager).rewarded?.let {
            it.load({ AdEventTask(this, 1).invoke() })
        }
    }

    override fun loadInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "loadInterstitialAd")
        // Interstitials load only when ads are enabled, while rewarded ads load regardless.
        if (isAdsEnabled) {
            (ads as AdManager).interstitial?.let {
                it.load({ AdEventTask(this, 0).invoke() })
            }
        }
    }

    override fun showInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "showInterstitialAd")
        activity.lifecycleScope.launch {
            InterstitialShowCoroutine(this@InventoryBindingImpl, null).invoke(this, null)
        }
        val shown = (ads as AdManager).interstitial?.let {
            it.show(
                onClose = AdClosedHandler(this, 1),
                onFail = AdEventHandler(this, 3)
            )
        }
        // A null result (no interstitial object) and a false result both lead to the closed
        // coroutine.
        if (shown != true) {
            activity.lifecycleScope.launch {
                InterstitialClosedCoroutine(this@InventoryBindingImpl, null).invoke(this, null)
            }
        }
    }

    override fun showRewardedAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "showRewardedAd")
        activity.lifecycleScope.launch {
            RewardedShowCoroutine(this@InventoryBindingImpl, null).invoke(this, null)
        }
        val shown = (ads as AdManager).rewarded?.let {
            it.show(
                onClose = AdClosedHandler(this, 0),
                onFail = AdEventHandler(this, 0)
            )
        }
        // As with interstitials, a missing rewarded object or a failed show runs the closed
        // coroutine.
        if (shown != true) {
            activity.lifecycleScope.launch {
                RewardedClosedCoroutine(this@InventoryBindingImpl, null).invoke(this, null)
            }
        }
    }

    override fun setBannerAdPosition(position: Int) {
        // Position indexes BannerAlignment entries by ordinal, and a value outside that range
        // throws IndexOutOfBoundsException.
        val alignment = BannerAlignment.entries[position]
        ((ads as AdManager).banner as BannerController).updateAlignment(alignment)
    }

    /**
     * Ads count as enabled only when the ad manager has a config and billing does not report the
     * user as ad-free.
     */
    override val isAdsEnabled: Boolean
        get() = (ads as AdManager).adsConfig != null && !billing.isAdFree()

    override fun getPromoNews(): InventoryBinding.PromoNewsBinding = promoNewsBinding

    override fun onNativeAdClick(id: String?, type: String?) {}

    override fun onNativeAdLoadFail(id: String?, type: String?, reason: String?) {}

    override fun onNativeAdHide(id: String?, type: String?, hideType: String?) {}

    override fun onNativeAdShow(id: String?, type: String?) {}
}
