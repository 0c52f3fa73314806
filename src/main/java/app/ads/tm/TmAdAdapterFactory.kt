/*
 * Builds TM ad adapters for interstitial, rewarded and banner slots from an ad adapter config.
 * createAdapter first checks the provider id. It then asks resolveProviderProxy for a pair made of
 * the integration proxy from the provider service and the provider proxy that integration proxy
 * creates, and hands both, together with the RTB payload, to the matching adapter class. Timeouts
 * come from the adapter config when present and otherwise from the selector config. The finished
 * adapter then takes its RTB, auto-expire and expiry settings from the adapter config.
 */
package app.ads.tm

import app.ads.dispatch2.AdAdapterState
import adtypes.AdType2
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy
import com.ixtenix.inventory.api.adapter.IntegrationProxy
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.GardeRexConfig
import app.async.TaskExecutor
import factories.AdapterFactory
import mediation.loader.AdapterListFactory
import info.AdapterInfo
import integration.AdProviderServiceImpl
import providers.ProviderType
import ad.reporting.NavidadAdReporter
import ads.AppServices
import app.rtb5.AdTimeouts

class TmAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdapterListFactory,
) : AdapterFactory() {
    /**
     * Only ProviderType.TM is accepted, and both supports and createAdapter check against this
     * set.
     */
    private val supportedTypes = setOf(ProviderType.TM)

    override val adNetworkId
        get() = null

    override fun getSupportedTypes(): Set<ProviderType> = supportedTypes

    /**
     * adUnitId plays no part, and a null providerType is not in the set, so it returns false.
     */
    override fun supports(adUnitId: String?, providerType: ProviderType?): Boolean =
        supportedTypes.contains(providerType)

    override fun createAdapter(
        adType: AdType2,
        taskExecutorService: TaskExecutor,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: GardeRexConfig,
        adapterInfo: AdapterInfo?,
    ): AdAdapterState? {
        val adapterConfig = adAdapterConfig.rtbPayload
        val customSdkFilters = filterFactory.createFilters(adAdapterConfig)
        // An id with no ProviderType, or one other than TM, yields no adapter.
        val providerType = ProviderType.fromId(adAdapterConfig.providerId) ?: return null
        if (!supportedTypes.contains(providerType)) return null

        // Any other ad type, or a missing proxy, leaves adapter null, so createAdapter returns
        // null.
        val adapter = when (adType) {
            AdType2.INTERSTITIAL -> {
                val proxy = resolveProviderProxy(AdType2.INTERSTITIAL, adAdapterConfig)

                // Inside run, first is the integration proxy and second is the created provider
                // proxy, which must be a FullpageAdProviderProxy or the cast throws.
                proxy?.run {
                    TmInterstitialAdapter(
                        adAdapterConfig,
                        first.isStaticIntegration,
                        AdTimeouts.wholeSecondsIntOrNull(adAdapterConfig.requestTimeout)?.toInt()
                            ?: gardeRexConfig.requestTimeoutSeconds,
                        customSdkFilters,
                        appServices,
                        taskExecutorService,
                        NavidadAdReporter(appServices),
                        second as FullpageAdProviderProxy,
                        adapterConfig,
                    )
                }
            }

            AdType2.REWARDED -> {
                val proxy = resolveProviderProxy(AdType2.REWARDED, adAdapterConfig)

                proxy?.run {
                    TmRewardedAdapter(
                        adAdapterConfig,
                        first.isStaticIntegration,
                        AdTimeouts.wholeSecondsIntOrNull(adAdapterConfig.requestTimeout)?.toInt()
                            ?: gardeRexConfig.requestTimeoutSeconds,
                        customSdkFilters,
                        appServices,
                        taskExecutorService,
                        NavidadAdReporter(appServices),
                        second as FullpageAdProviderProxy,
                        adapterConfig,
                    )
                }
            }

            AdType2.BANNER -> {
                val proxy = resolveProviderProxy(AdType2.BANNER, adAdapterConfig)

                // Banners also take show and transition timeouts, each falling back to the
                // selector config like the request timeout. For example, a config with no
                // showTimeout uses gardeRexConfig.showTimeoutSeconds. second must be a
                // BannerAdProviderProxy.
                proxy?.run {
                    TmBannerAdapter(
                        adAdapterConfig,
                        first.isStaticIntegration,
                        AdTimeouts.wholeSecondsIntOrNull(adAdapterConfig.requestTimeout)?.toInt()
                            ?: gardeRexConfig.requestTimeoutSeconds,
                        AdTimeouts.wholeSecondsIntOrNull(adAdapterConfig.showTimeout)?.toInt()
                            ?: gardeRexConfig.showTimeoutSeconds,
                        AdTimeouts.wholeSecondsIntOrNull(adAdapterConfig.transitionTimeout)?.toInt()
                            ?: gardeRexConfig.transitionTimeoutSeconds,
                        customSdkFilters,
                        appServices,
                        taskExecutorService,
                        NavidadAdReporter(appServices),
                        second as BannerAdProviderProxy,
                        adapterConfig,
                    )
                }
            }

            else -> null
        }

        return adapter?.apply {
            rtbEnabled = adAdapterConfig.rtbEnabled
            autoExpireEnabled = adAdapterConfig.autoExpireEnabled
            // expirySeconds keeps the adapter's own value when the config has none. The adapters
            // use it only when it is above zero, to stamp a bid's expiry time.
            adAdapterConfig.expirySeconds?.let { expirySeconds = it.toInt() }
        }
    }

    private fun resolveProviderProxy(adType: AdType2, config: AdAdapterConfig): Pair<IntegrationProxy, Any?>? {
        // The cast requires the service to be an AdProviderServiceImpl; any other implementation
        // throws ClassCastException.
        val adProviderService = appServices.adProviderService
        val systemName = config.adapterType?.systemName
        val adapterFactory =
            (adProviderService as AdProviderServiceImpl).getProxy(config.sdkId, adType, config.providerId, systemName)

        // No proxy found for this SDK, ad type, provider and system name means no adapter can be
        // built.
        if (adapterFactory == null) {
            adType.toString()
            return null
        }

        val integrationProxy =
            adapterFactory.create(config.parameters ?: mapOf(), config.rtbPayload.toMap(), config.options)
        return Pair(adapterFactory, integrationProxy)
    }
}
