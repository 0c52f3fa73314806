package ads.adx

import ads.admob.AdapterFactory
import ads.api.AdController
import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.AppServices

/**
 * Adapter factory that creates the Adx ad implementation selected by [adTypeIndex].
 */
internal class AdAdapterFactory(
    private val appServices: AppServices,
    private val adTypeIndex: Int,
) : MediationNetworkInfo(AD_STRATEGY) {

    /**
     * The type of ad handled by this factory.
     *
     * @return Corresponding [AdType2] instance.
     */
    override val adType: AdType2 = when (adTypeIndex) {
        // Any index not listed here, including AD_TYPE_AUTO_NEWS (0), reports AUTO_NEWS.
        AD_TYPE_BANNER -> AdType2.BANNER
        AD_TYPE_MREC -> AdType2.MREC
        AD_TYPE_INTERSTITIAL -> AdType2.INTERSTITIAL
        AD_TYPE_REWARDED -> AdType2.REWARDED
        AD_TYPE_GAME_WALL_GRID -> AdType2.GAME_WALL_GRID
        else -> AdType2.AUTO_NEWS
    }

    /**
     * Creates a new [AdController] for the ad type selected by [adTypeIndex].
     *
     * @param placements Placement configuration of the network.
     * @param payloadMap Dynamic payload map from mediation.
     * @param isHybrid Flag passed on to the created adapter.
     * @return The created [AdController] instance.
     */
    override fun create(
        placements: Map<*, *>,
        payloadMap: Map<*, *>,
        isHybrid: Boolean,
    ): AdController {
        placements as Map<String, Any>
        payloadMap as Map<String, Any>
        return when (adTypeIndex) {
            // Auto-news and interstitial share AdapterImpl, so adTypeIndex is the only thing that
            // tells them apart.
            AD_TYPE_AUTO_NEWS -> AdapterImpl(placements, payloadMap, isHybrid, appServices)
            AD_TYPE_INTERSTITIAL -> AdapterImpl(placements, payloadMap, isHybrid, appServices)
            AD_TYPE_REWARDED -> RewardedAdAdapter(appServices, placements, payloadMap, isHybrid)
            // isHybrid is passed on as forceNpa, and no prebuilt payload is given.
            AD_TYPE_BANNER -> AdapterImpl2(
                payload = null,
                placements = placements,
                payloadMap = payloadMap,
                forceNpa = isHybrid,
                appServices = appServices
            )

            AD_TYPE_MREC -> AdapterFactory(placements, payloadMap, isHybrid, appServices, 1)

            AD_TYPE_GAME_WALL_GRID -> AdapterImpl3(
                appServices, placements, payloadMap, isHybrid
            )

            else -> RewardedAdAdapter(appServices, placements, payloadMap, isHybrid)
        }
    }

    companion object {
        /**
         * Strategy id handed to MediationNetworkInfo. The type constants below must match the
         * indexes callers pass as adTypeIndex.
         */
        const val AD_STRATEGY = 20

        const val AD_TYPE_AUTO_NEWS = 0
        const val AD_TYPE_BANNER = 1
        const val AD_TYPE_GAME_WALL_GRID = 2
        const val AD_TYPE_INTERSTITIAL = 3
        const val AD_TYPE_MREC = 4
        const val AD_TYPE_REWARDED = 5
    }
}
