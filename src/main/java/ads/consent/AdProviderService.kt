package ads.consent

import ads.model.AdType2
import ads.state.NetworkInfo2

/** Holds the ad providers' adapter factories and refreshes them when the app config changes. */
interface AdProviderService {
    fun onAppConfigUpdated()

    /**
     * The registered factory of network [sdkId] for [adType], the implementation kind and the
     * network's own name of the format; null when none is registered.
     */
    fun getProxy(sdkId: String?, adType: AdType2, implementationId: String?, adapterType: String?): NetworkInfo2?
}
