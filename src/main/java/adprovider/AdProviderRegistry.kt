package adprovider

import ads.consent.AdProviderService
import ads.model.AdType2
import ads.state.NetworkInfo2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad networks' adapter factories, one for each network, format and implementation, as the
 * bundled installer and the app register them; the mediation looks up the one a config names.
 */
class AdProviderRegistry : AdProviderService {
    private val factories = CopyOnWriteArrayList<NetworkInfo2>()

    fun register(factory: NetworkInfo2) {
        factories += factory
    }

    /**
     * The factory registered for [sdkId], [adType] and [implementationId]; an [adapterType] such
     * as "rewarded-interstitial" picks among the factories of one format.
     */
    override fun getProxy(sdkId: String?, adType: AdType2, implementationId: String?, adapterType: String?): NetworkInfo2? =
        factories.firstOrNull {
            it.getSdkId() == sdkId && it.adType == adType && it.implementationId == implementationId &&
                (adapterType == null || it.adapterType == adapterType)
        }

    /** The factories read the app config when they create adapters, so nothing is kept to refresh. */
    override fun onAppConfigUpdated() {}
}
