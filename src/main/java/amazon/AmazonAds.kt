/*
 * Sets up the Amazon ads SDK once and keeps the latest bid values for each ad type in a shared
 * map. initialize reports its outcome through the splash callback, while putBids and getBidInfo
 * store and read bids by ad type.
 */
package amazon

import android.app.Activity
import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import ads.model.AdCapabilities
import ads.model.AdType
import loading.AdLoadCallback
import app.auth.SplashCallback
import ads.state.BidResult
import ads.state.FetchState
import ads.state.Initialized

abstract class AmazonAds private constructor() {

    companion object {
        /**
         * Created on first access and shared by putBids and getBidInfo. A later putBids for the
         * same ad type replaces the earlier map.
         */
        val bidsByKey = lazy { mutableMapOf<AdType, Map<String, String?>>() }

        val amazonNetwork = AdCapabilities(
            "Amazon",
            setOf(5),
            setOf(2, 5, 3, 6, 7, 8, 11, 12)
        )

        fun initialize(
            appKey: String,
            context: Activity,
            testMode: Boolean,
            callback: SplashCallback,
            loadCallback: AdLoadCallback
        ) {
            val safeCtx: Context = context.applicationContext ?: context
            val result = when {
                // When the SDK is already set up, only the consent loader runs and Initialized is
                // reported, so configuration is skipped.
                AdRegistration.isInitialized() -> {
                    loadCallback.invoke(AmazonConsentUpdater)
                    Initialized
                }
                else -> {
                    // Any exception during setup is caught and reported as Loaded with the
                    // exception message, or with a fixed text if the exception has none.
                    runCatching {
                        AdRegistration.getInstance(appKey, safeCtx)
                        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                        AdRegistration.useGeoLocation(false)
                        loadCallback.invoke(AmazonConsentUpdater)
                        if (testMode) {
                            AdRegistration.enableTesting(true)
                            AdRegistration.enableLogging(true)
                            AdRegistration.isTestMode()
                        }
                        if (AdRegistration.isInitialized()) FetchState.Ready() else FetchState.Loaded()
                    }.getOrElse { FetchState.Loaded(null, it.message ?: "Amazon SDK init failed") }
                }
            }
            callback.invoke(result)
        }

        fun getBidInfo(adType: AdType): BidResult.Success {
            // An ad type with no stored bids yields an empty map rather than a failure.
            val bidMap = bidsByKey.value[adType] ?: emptyMap()
            return BidResult.Success("Amazon", bidMap)
        }

        fun putBids(adType: AdType, bidMap: Map<String, String?>) {
            bidsByKey.value.put(adType, bidMap)
        }
    }
}
