/*
 * Builds bidding ad adapters for requests whose auction type is TM. It needs a payload on the
 * request, builds bid filters, copies the price target and a data-sharing flag onto the payload,
 * then finds a provider factory for the ad type and wraps the controller it creates in a banner,
 * interstitial or rewarded adapter. Timeouts and the refresh interval come from the request when
 * set, and from the request extras otherwise. Priority, weight and bid expiration are then copied
 * onto the adapter. The result is null when there is no payload, no matching factory, or an
 * unsupported auction type or ad type.
 */
package rtb.ads

import ads.state.NetworkInfo2
import ads.api.AdController
import adapter.BannerAdProviderProxy
import adapter.FullpageAdProviderProxy
import ads.model.AdType2
import adunit.AdAdapter
import adunit.FlowPresenter
import auction.AuctionType
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import executor.Config
import holder.ServicesHolder
import app.media2.MediaAdapterHelper
import app.ads4.AdNetworkAdapter
import network.FilterFactory
import provider.AdProviderServiceImpl
import requests.AdRequest
import requests.AdRequestExtras
import ads.AppServices

class RtbAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: FilterFactory
) : AdNetworkAdapter() {

    /**
     * Only TM is accepted, and this one set drives createNetworkAd, getSupportedFormats and
     * matchesAdNetwork alike.
     */
    private val supportedTypes: Set<AuctionType> = setOf(AuctionType.TM)

    override fun createNetworkAd(
        adType: AdType2,
        taskExecutorService: Config,
        request: AdRequest,
        requestExtras: AdRequestExtras,
        helper: MediaAdapterHelper
    ): AdAdapter? {
        // A request without a payload ends here, before filters are built or the payload is
        // changed.
        val payload = request.payload ?: return null
        val bidFilters = filterFactory.createFilters(request)

        var adNetwork: FlowPresenter? = null
        // The auction type is derived from the implementation id, and only ids mapping to a type
        // in supportedTypes get an adapter.
        val auctionType = AuctionType.fromId(request.implementationId)

        // The price target is written only when the request has one, so a null target leaves the
        // payload's current value in place.
        val priceTarget = request.priceTarget
        if (priceTarget != null) {
            request.payload.setPriceTarget(priceTarget)
        }
        // The payload is changed before the auction type is checked, so an unsupported request
        // that has a payload still has these values set.
        request.payload.setDataSharingAllowed(true)

        if (supportedTypes.contains(auctionType)) {
            when (adType) {
                AdType2.BANNER -> {
                    // Each timeout falls back separately: a request load timeout of 5000 becomes
                    // 5000 as an Int, while a null one takes requestExtras.loadTimeout. The proxy
                    // cast throws if the factory's controller is not a BannerAdProviderProxy.
                    val (adapter, proxy) = resolveProvider(AdType2.BANNER, request) ?: return null
                    adNetwork = RtbBannerAd(
                        request,
                        adapter.isStaticIntegration(),
                        request.loadTimeout?.toInt() ?: requestExtras.loadTimeout,
                        request.refreshInterval?.toInt() ?: requestExtras.refreshInterval,
                        request.showTimeout?.toInt() ?: requestExtras.showTimeout,
                        bidFilters,
                        appServices,
                        taskExecutorService,
                        ServicesHolder(appServices),
                        proxy as BannerAdProviderProxy,
                        payload
                    )
                }

                AdType2.INTERSTITIAL -> {
                    // Interstitials take only a load timeout; the refresh interval and show
                    // timeout apply to banners alone.
                    val (adapter, proxy) = resolveProvider(AdType2.INTERSTITIAL, request) ?: return null
                    adNetwork = RtbInterstitialAd(
                        request,
                        adapter.isStaticIntegration(),
                        request.loadTimeout?.toInt() ?: requestExtras.loadTimeout,
                        bidFilters,
                        appServices,
                        taskExecutorService,
                        ServicesHolder(appServices),
                        proxy as FullpageAdProviderProxy,
                        payload
                    )
                }

                AdType2.REWARDED -> {
                    // Rewarded ads resolve their provider differently, because a
                    // rewarded-interstitial adapter type is looked up among all factories.
                    val (adapter, proxy) = resolveRewardedProvider(request) ?: return null
                    adNetwork = RtbRewardedAd(
                        request,
                        adapter.isStaticIntegration(),
                        request.loadTimeout?.toInt() ?: requestExtras.loadTimeout,
                        bidFilters,
                        appServices,
                        taskExecutorService,
                        ServicesHolder(appServices),
                        proxy as FullpageAdProviderProxy,
                        payload
                    )
                }

                else -> {
                    // Other ad types leave adNetwork null, so the method returns null.
                    null
                }
            }
        }

        // The fields are set only on a built adapter. bidExpirationSeconds is later read by the
        // adapter's onLoaded to stamp the bid's expiry.
        adNetwork?.also {
            it.priority = request.priority
            it.weight = request.weight
            it.bidExpirationSeconds = request.bidExpirationSeconds
        }

        return adNetwork
    }

    /**
     * There is no network id, so matching depends only on the auction type.
     */
    override fun getAdNetworkId(): String? {
        return null
    }

    override fun getSupportedFormats(): Set<AuctionType> {
        return supportedTypes
    }

    /**
     * The network id is ignored; any TM auction matches.
     */
    override fun matchesAdNetwork(networkId: String?, auctionType: AuctionType): Boolean {
        return auctionType in supportedTypes
    }

    // Rewarded interstitials are looked up among all registered factories by SDK and implementation id.
    private fun resolveRewardedProvider(
        request: AdRequest
    ): Pair<NetworkInfo2, AdController>? {
        // For REWARDED_INTERSTITIAL, the first factory in factories() order with the same sdkId
        // and implementationId wins. Any other adapter type falls back to the regular lookup for
        // REWARDED.
        val adAdapterType = request.adAdapterType
        return if (adAdapterType == AdAdapterType.REWARDED_INTERSTITIAL) {
            val providerService = appServices.adProviderService as AdProviderServiceImpl
            val adAdapterFactory = providerService.factories().firstOrNull {
                it.sdkId == request.sdkId &&
                    adAdapterType == AdAdapterType.REWARDED_INTERSTITIAL &&
                    request.implementationId == it.implementationId
            }
            if (adAdapterFactory != null) {
                // The controller is built from the placement, the ext values as a map and the
                // adapter config, then cast to AdController, which throws if the factory returns
                // another type.
                val adController = adAdapterFactory.create(request.placement, request.ext.toMap(), request.adapterConfig) as AdController
                Pair(adAdapterFactory, adController)
            } else {
                AdType2.REWARDED.toString()
                null
            }
        } else {
            resolveProvider(AdType2.REWARDED, request)
        }
    }

    /**
     * The factory is looked up by sdk id, ad type and implementation id. Casting the provider
     * service to AdProviderServiceImpl throws if another implementation is installed.
     */
    private fun resolveProvider(adType: AdType2, request: AdRequest): Pair<NetworkInfo2, AdController>? {
        val providerService = appServices.adProviderService as AdProviderServiceImpl
        val adAdapterFactory = providerService.findFactory(request.sdkId, adType, request.implementationId)
        adAdapterFactory?.let {
            // The factory is returned together with its controller, because callers need the
            // factory's isStaticIntegration and the controller as a proxy.
            val adController = it.create(request.placement, request.ext.toMap(), request.adapterConfig) as AdController
            return Pair(it, adController)
        }
        adType.toString()
        return null
    }
}
