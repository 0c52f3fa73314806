// TEMPORARY, until ads-a11's adprovider.AdProviderRegistry and ads.AppServices.loadAdProviders are
// merged: the same API, so that the inventory compiles and runs. Delete this file (and the
// `import adprovider.loadAdProviders` line of O7AdsNavidad) when theirs land.
package adprovider

import ads.AppServices
import ads.consent.AdProviderService
import ads.model.AdType2
import ads.state.NetworkInfo2
import java.util.concurrent.CopyOnWriteArrayList

/** The ad networks' adapter factories; the mediation looks up the one that a config names. */
class AdProviderRegistry : AdProviderService {
    private val factories = CopyOnWriteArrayList<NetworkInfo2>()

    fun register(factory: NetworkInfo2) {
        factories += factory
    }

    override fun getProxy(sdkId: String?, adType: AdType2, implementationId: String?, adapterType: String?): NetworkInfo2? =
        factories.firstOrNull {
            it.getSdkId() == sdkId && it.adType == adType && it.implementationId == implementationId &&
                (adapterType == null || it.adapterType == adapterType)
        }

    override fun onAppConfigUpdated() {}
}

/** Registers the bundled networks' factories (ads-a11's AppServicesInstaller); none until it lands. */
fun AppServices.loadAdProviders() = Unit
