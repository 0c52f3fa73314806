/*
 * Creates mediation ad adapters from an ad unit's adapter config. A mode-0 instance asks the
 * provider registry for the network's proxy. It then builds the adapter class that matches the
 * requested ad type, taking timeouts and refresh intervals from the config or from the limits, and
 * copies the config's custom data and bidding auctions onto the adapter. A mode-1 instance holds
 * no services of its own, answers only for S2S selectors of the "Adx" network, and hands each
 * createAdapter call to an inner mode-0 instance. The mode-dependent fields are set once in init
 * and never change.
 */
package ad.mediation2

import ad.adapter.AdAdapter
import ad.adapter.BaseAdAdapter
import ad.factory.AdapterFactoryBase
import mediation.loader.AdapterListFactory
import ad.model.AdType
import ads.consent.AdapterFactoryRegistry
import ad.reporting.NavidadAdReporter
import ad.selector.GardeRexType
import app.async.TaskExecutor
import ad.unit.AdUnitConfig
import ad.util.wholeSecondsIntOrNull
import ads.AppServices
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy
import com.ixtenix.inventory.api.adapter.MrecAdProviderProxy
import ads.state.NetworkInfo2
import com.ixtenix.inventory.api.adapter.SplashAdProviderProxy
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.GardeRexConfig
import kotlin.text.equals

/**
 * mode picks one of two behaviours for the whole life of the instance; appServices and
 * filterFactory are kept here in mode 0 and only passed on to the inner factory in mode 1.
 */
internal class AdAdapterFactory(
    appServices: AppServices,
    filterFactory: AdapterListFactory,
    private val mode: Int
) : AdapterFactoryBase() {

    /**
     * Null in mode 1, so each services!! below is reached only on a mode-0 instance, which
     * createAdapter ensures by delegating before any builder runs.
     */
    private val services: AppServices?
    private val filterFactory: AdapterListFactory?
    private val wrapped: AdAdapterFactory?
    private val adNetworkId: String?
    private val supportedTypes: Set<GardeRexType>

    // Mode 1 wraps a mode-0 factory and only serves S2S requests of the "Adx" network;
    // any other mode creates the adapters itself.
    init {
        if (mode == 1) {
            services = null
            this.filterFactory = null
            // The inner factory gets the same services and filter factory and does the real
            // adapter creation for this instance.
            wrapped = AdAdapterFactory(appServices, filterFactory, 0)
            adNetworkId = "Adx"
            supportedTypes = setOf(GardeRexType.S2S)
        } else {
            services = appServices
            this.filterFactory = filterFactory
            wrapped = null
            adNetworkId = null
            supportedTypes = HashSet()
        }
    }

    // Looks up the network for the ad type and creates its provider proxy.
    private fun resolveProvider(adType: AdType, config: AdAdapterConfig): Pair<NetworkInfo2, Any?>? {
        // The cast requires the provider service to be an AdapterFactoryRegistry; any other
        // implementation throws ClassCastException here.
        val resolver = services!!.adProviderService as AdapterFactoryRegistry
        // A null result means the registry has no proxy for this provider, ad type, implementation
        // and adapter type, and the caller then gets no adapter.
        val info = resolver.getProxy(config.adProviderId, adType, config.implementationId, config.adapterType?.systemName)
        return if (info != null) {
            // A missing placement becomes an empty map. The created proxy is typed Any?, so each
            // builder casts it to the proxy kind it needs.
            info to info.create(config.placement ?: emptyMap(), config.settings().toMap(),
                config.isTestMode)
        } else {
            adType.toString()
            null
        }
    }

    /**
     * Serves both the plain banner and DREAM_BUBBLE, which differ only in the ad type used for the
     * proxy lookup. Each duration from the config falls back to the limits when
     * wholeSecondsIntOrNull gives null. For example, a config timeout that converts to 5 gives 5,
     * and a missing one takes limits.timeoutSeconds().
     */
    private fun buildBannerAdapter(
        slot: TaskExecutor,
        payload: AdAdapterConfig,
        limits: GardeRexConfig,
        extras: ArrayList<Any>?,
        adTypeOverride: AdType?
    ): BannerAdapter? {
        val pair = resolveProvider(adTypeOverride ?: AdType.BANNER, payload)
        return pair?.let { (networkInfo, provider) ->
            val refreshInterval = wholeSecondsIntOrNull(payload.refreshInterval)
                ?: limits.refreshIntervalSeconds()
            BannerAdapter(
                payload, networkInfo.isStaticIntegration(),
                wholeSecondsIntOrNull(payload.timeout) ?: limits.timeoutSeconds(),
                refreshInterval,
                wholeSecondsIntOrNull(payload.minRefreshInterval) ?: limits.minRefreshIntervalSeconds(),
                extras,
                services!!, slot, NavidadAdReporter(services), provider as BannerAdProviderProxy
            )
        }
    }

    /**
     * Serves interstitial as well as AUTO_NEWS, MANUAL_NEWS and GAME_WALL_GRID through a
     * FullpageAdProviderProxy; unlike banners it takes only a timeout and no refresh intervals.
     */
    private fun buildInterstitialAdapter(
        slot: TaskExecutor,
        payload: AdAdapterConfig,
        limits: GardeRexConfig,
        extras: ArrayList<Any>?,
        adTypeOverride: AdType?
    ): InterstitialAdapter? {
        val pair = resolveProvider(adTypeOverride ?: AdType.INTERSTITIAL, payload)
        return pair?.let { (networkInfo, provider) ->
            InterstitialAdapter(
                payload, networkInfo.isStaticIntegration(),
                wholeSecondsIntOrNull(payload.timeout) ?: limits.timeoutSeconds(),
                extras,
                services!!, slot, NavidadAdReporter(services), provider as FullpageAdProviderProxy
            )
        }
    }

    override fun createAdapter(
        adType: AdType,
        taskExecutorService: TaskExecutor,
        payload: AdAdapterConfig,
        limits: GardeRexConfig,
        slotConfig: AdUnitConfig?
    ): AdAdapter? {
        // The Adx variant leaves the creation to the wrapped factory
        if (mode != 0) {
            return wrapped!!.createAdapter(adType, taskExecutorService, payload, limits, slotConfig)
        }
        // Filter adapters are built from the config before the type is checked, so they are
        // created even when the type maps to no adapter.
        val extras = filterFactory!!.createAdapters(payload)
        // Branches on the enum's declaration position rather than on its constants, so reordering
        // AdType changes which adapter each type gets. Ordinals 3 and 6, and any above 10, yield
        // null.
        val result: BaseAdAdapter? = when (adType.ordinal) {
            0 -> buildBannerAdapter(taskExecutorService, payload, limits, extras, null)
            1 -> buildInterstitialAdapter(taskExecutorService, payload, limits, extras, null)
            2 -> {
                val pair = resolveProvider(AdType.REWARDED, payload)
                val pair2 = pair
                if (pair2 != null) {
                    val networkInfo = pair2.first
                    // Rewarded uses the same fullpage proxy type as interstitial, but builds its
                    // own adapter class.
                    val provider = pair2.second as FullpageAdProviderProxy
                    val staticIntegration = networkInfo.isStaticIntegration()
                    val timeout = wholeSecondsIntOrNull(payload.timeout)
                        ?: limits.timeoutSeconds()
                    val appServices = services!!
                    val reporter = NavidadAdReporter(appServices)
                    RewardedAdapter(
                        payload, staticIntegration, timeout, extras, appServices,
                        taskExecutorService, reporter, provider
                    )
                } else {
                    null
                }
            }

            4 -> {
                val pair = resolveProvider(AdType.MREC, payload)
                val pair2 = pair
                if (pair2 != null) {
                    val networkInfo = pair2.first
                    val provider = pair2.second as MrecAdProviderProxy
                    val staticIntegration = networkInfo.isStaticIntegration()
                    val timeout = wholeSecondsIntOrNull(payload.timeout)
                        ?: limits.timeoutSeconds()
                    val appServices = services!!
                    val reporter = NavidadAdReporter(appServices)
                    // Only an explicit true allows data sharing; null and false both count as not
                    // allowed. Unlike banner and interstitial, MREC and splash adapters receive
                    // single config fields plus the eCPM instead of the whole config.
                    val dataSharingAllowed = payload.settings().isDataSharingAllowed == true
                    val ecpm = payload.ecpm()
                    MrecAdapter(
                        payload.adapterId, payload.adProviderId, payload.isTestMode, dataSharingAllowed,
                        staticIntegration, timeout, extras,
                        appServices, taskExecutorService, reporter, provider, ecpm
                    )
                } else {
                    null
                }
            }

            5 -> {
                val pair = resolveProvider(AdType.SPLASH, payload)
                val pair2 = pair
                if (pair2 != null) {
                    val networkInfo = pair2.first
                    // Splash needs a SplashAdProviderProxy and is otherwise built exactly like
                    // MREC.
                    val provider = pair2.second as SplashAdProviderProxy
                    val staticIntegration = networkInfo.isStaticIntegration()
                    val timeout = wholeSecondsIntOrNull(payload.timeout)
                        ?: limits.timeoutSeconds()
                    val appServices = services!!
                    val reporter = NavidadAdReporter(appServices)
                    val dataSharingAllowed = payload.settings().isDataSharingAllowed == true
                    val ecpm = payload.ecpm()
                    SplashAdapter(
                        payload.adapterId, payload.adProviderId, payload.isTestMode, dataSharingAllowed,
                        staticIntegration, timeout, extras, appServices,
                        taskExecutorService, reporter, provider, ecpm
                    )
                } else {
                    null
                }
            }

            7 -> buildInterstitialAdapter(
                taskExecutorService,
                payload,
                limits,
                extras,
                AdType.AUTO_NEWS
            )

            8 -> buildInterstitialAdapter(
                taskExecutorService,
                payload,
                limits,
                extras,
                AdType.MANUAL_NEWS
            )

            9 -> buildInterstitialAdapter(
                taskExecutorService,
                payload,
                limits,
                extras,
                AdType.GAME_WALL_GRID
            )

            10 -> buildBannerAdapter(taskExecutorService, payload, limits, extras, AdType.DREAM_BUBBLE)
            else -> null
        }
        // Applied only when an adapter was built; a null result is returned as it is.
        result?.let {
            it.customData = payload.customData
            it.biddingAuctions = payload.biddingAuctions
        }

        return result
    }

    /**
     * Both branches return the same field, giving an empty set for mode 0 and only S2S for mode 1.
     */
    override val adTypes: Set<GardeRexType>
        get() = if (mode == 0) {
            supportedTypes
        } else {
            supportedTypes
        }

    /**
     * For example, a mode-1 factory given "ADX" and S2S returns true, since the network id is
     * compared ignoring case. Any other network or selector type returns false, and so does every
     * call on a mode-0 factory.
     */
    override fun supports(adNetworkId: String, selectorType: GardeRexType): Boolean {
        return if (mode == 0) {
            false
        } else {
            adNetworkId.equals(
                this.adNetworkId,
                true
            )
                    && supportedTypes.contains(selectorType)
        }
    }

    /**
     * Null for mode 0 and "Adx" for mode 1.
     */
    override fun getAdNetworkId(): String? {
        return if (mode == 0) {
            null
        } else {
            adNetworkId
        }
    }
}
