/*
 * Builds header-bidding ad adapters for banner, interstitial and rewarded formats from an adapter
 * config. createAdapter maps config.implementation to an adapter kind and builds nothing unless it
 * is a header-bidding kind. createProviderPair gets a provider proxy from the provider registry
 * and creates a provider. That provider, the filtered adapter list, timing values and a new role
 * handler then go into the format's adapter constructor. isSupported needs both a header-bidding
 * kind and a name found in a lazily loaded set.
 */
package navidad.adapter

import ads.AppServices

import app.async.TaskExecutor

import mediation.loader.AdapterListFactory
import mediation.loader.AdAdapterFactory

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.GardeRexConfig

import supplier.LazySupplier

import app.ads.suspend.AdLoadContext

import ads.state.NetworkInfo2
import ads.state.BannerAdapter
import ads.state.AdLoaderHelper
import ads.state.AdFormatAdapter

import ad.reporting.NavidadAdReporter

import app.rtb5.AdTimeouts

import ads.consent.AdapterFactoryRegistry

import ads.rtb2.ServerUrlConfig

import app.ads4.MultiRoleHandler

import adapters.AdAdapter
import ads2.BaseAdAdapter

import adformat.AdType2

import mediation.AdapterKind

class NavidadAdapterFactory(
    val appServices: AppServices,
    val filterFactory: AdapterListFactory
) : AdAdapterFactory() {

    /**
     * The only kinds for which createAdapter builds an adapter; getSupportedAdTypes and
     * isSupported report this same set.
     */
    val headerBiddingTypes: Set<AdapterKind> =
        setOf(AdapterKind.HB, AdapterKind.HB_LOADER, AdapterKind.HB_RENDERER)
    /**
     * Built on first use by isSupported and reused after that; its value must be a Set, because
     * isSupported casts it to one.
     */
    val adapterNames: Lazy<Any?> = lazy(LazySupplier(13))

    override fun createAdapter(
        adType: AdType2,
        taskExecutorService: TaskExecutor,
        config: AdAdapterConfig,
        selectorConfig: GardeRexConfig,
        loadContext: AdLoadContext
    ): AdAdapter? {
        // Read once for the adapter constructor; createProviderPair reads it again to build the
        // provider's map.
        val rtbPayload: RtbAdapterPayload = config.rtbPayload()
        val adapters = filterFactory.createAdapters(config)
        val kind = AdapterKind.fromValue(config.implementation)
        // Each call builds a new role handler from an empty URL config and the caller's executor,
        // and hands it to whichever adapter is created.
        val urlConfig = ServerUrlConfig(null, null)
        val roleHandler = MultiRoleHandler(urlConfig, taskExecutorService)

        // The result is null for a non-header-bidding kind, for an ad type other than banner,
        // interstitial or rewarded, or when no provider pair is found.
        val adapterState = if (kind in headerBiddingTypes) {
            val impl: BaseAdAdapter? = when (adType) {
                // Each timing value is the config's value in whole seconds, or the selector
                // default when AdTimeouts returns null for it; banners take timeout, refresh
                // interval and display time in that order.
                AdType2.BANNER -> createProviderPair(
                    AdType2.BANNER,
                    config
                )?.let { (providerProxy, provider) ->
                    val adapterInfo = providerProxy
                    // The provider must implement both BannerAdapter and AdLoaderHelper;
                    // otherwise, or if it is null, these casts throw.
                    NavidadBannerAdapter(
                        config,
                        adapterInfo.isStaticIntegration(),
                        AdTimeouts.wholeSecondsIntOrNull(config.timeout)?.toInt()
                            ?: selectorConfig.timeoutSeconds(),
                        AdTimeouts.wholeSecondsIntOrNull(config.refreshInterval)?.toInt()
                            ?: selectorConfig.refreshIntervalSeconds(),
                        AdTimeouts.wholeSecondsIntOrNull(config.displayTime)?.toInt()
                            ?: selectorConfig.displayTimeSeconds(),
                        adapters,
                        appServices,
                        taskExecutorService,
                        NavidadAdReporter(appServices),
                        provider as BannerAdapter,
                        provider as AdLoaderHelper,
                        rtbPayload,
                        roleHandler
                    )
                }
                // Interstitials take only the timeout, and their provider must implement
                // AdFormatAdapter and AdLoaderHelper.
                AdType2.INTERSTITIAL -> createProviderPair(
                    AdType2.INTERSTITIAL,
                    config
                )?.let { (providerProxy, provider) ->
                    val adapterInfo = providerProxy
                    NavidadInterstitialAdapter(
                        config,
                        adapterInfo.isStaticIntegration(),
                        AdTimeouts.wholeSecondsIntOrNull(config.timeout)?.toInt()
                            ?: selectorConfig.timeoutSeconds(),
                        adapters,
                        appServices,
                        taskExecutorService,
                        NavidadAdReporter(appServices),
                        provider as AdFormatAdapter,
                        provider as AdLoaderHelper,
                        rtbPayload,
                        roleHandler
                    )
                }
                // Rewarded adapters are built like interstitials, with the same casts and only a
                // timeout.
                AdType2.REWARDED -> createProviderPair(
                    AdType2.REWARDED,
                    config
                )?.let { (providerProxy, provider) ->
                    val adapterInfo = providerProxy
                    NavidadRewardedAdapter(
                        config,
                        adapterInfo.isStaticIntegration(),
                        AdTimeouts.wholeSecondsIntOrNull(config.timeout)?.toInt()
                            ?: selectorConfig.timeoutSeconds(),
                        adapters,
                        appServices,
                        taskExecutorService,
                        NavidadAdReporter(appServices),
                        provider as AdFormatAdapter,
                        provider as AdLoaderHelper,
                        rtbPayload,
                        roleHandler
                    )
                }
                else -> null
            }
            // config.builder and config.s2sBidOverride are copied onto the adapter after
            // construction; when no adapter was built, this step is skipped.
            impl?.apply {
                builder = config.builder
                s2sBidOverride = config.s2sBidOverride
            }
        } else {
            null
        }
        return adapterState
    }

    override fun getSupportedAdTypes(): Set<AdapterKind> = headerBiddingTypes

    override fun isSupported(adapterName: String, type: AdapterKind): Boolean {
        return type in headerBiddingTypes && adapterName in (adapterNames.value as Set<*>)
    }

    /**
     * Returns null when the registry has no proxy for the sdk id, format, implementation and
     * adapter type system name. appServices.adProviderService must be an AdapterFactoryRegistry
     * for the cast to succeed. The second element is whatever the proxy creates, which may be
     * null.
     */
    fun createProviderPair(
        type: AdType2,
        config: AdAdapterConfig
    ): Pair<NetworkInfo2, Any?>? = (appServices.adProviderService as AdapterFactoryRegistry)
        .getProxy(
            config.sdkId,
            type,
            config.implementation,
            config.adapterType?.systemName
        )?.let {
            // Null placements are passed on as empty.
            Pair(it, it.create(config.placements.orEmpty(), config.rtbPayload().toMap(), config.adapterSettings))
        } ?: run {
        type.toString()
        null
    }

    override fun getAdNetworkId(): String? {
        return null
    }
}
