/*
 * Initializes the Amazon ads SDK and keeps a price map per ad type. If the SDK is already
 * registered, initialize passes AmazonConsentHandler to the callback and reports success.
 * Otherwise it registers the app key, sets MRAID and geolocation options and passes the handler to
 * the callback; in debug mode it also enables testing and logging. Either way, the outcome goes to
 * resumeHandler. setPrices stores prices by ad type, and getPrices returns them under the "Amazon"
 * key, or an empty map.
 */
package app.ads8

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import android.app.Activity
import ads.api.InitOutcome as InitResult
import ads.api.InitSuccess
import ads.model.AdType2
import ads.model.CreativeApi
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy

object AmazonAdapter {

/**
 * Created on first use; a later setPrices for the same ad type replaces the earlier map.
 */
private val pricesByKey = lazy { hashMapOf<AdType2, Map<String, String>>() }

val network = CreativeApi("Amazon",
    videoApi = setOf(2, 5, 3, 6, 7, 8, 11, 12),
    bannerApi = setOf(5)
)

fun initialize(
    appKey: String, context: Activity, debugMode: Boolean,
    resumeHandler: ResumeHandler,
    callback: CallbackAction
) {

    // Prefer the application context, falling back to the Activity.
    val appContext = context.applicationContext ?: context

    val sdkInitResult: InitResult = if (AdRegistration.isInitialized()) {
        callback(AmazonConsentHandler)
        InitSuccess
    } else {
        runCatching {
            AdRegistration.getInstance(appKey, appContext)
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            AdRegistration.useGeoLocation(false)
            callback(AmazonConsentHandler)
            // Test mode and logging turn on only in debug mode.
            if (debugMode) {
                AdRegistration.enableTesting(true)
                AdRegistration.enableLogging(true)
                try {
                    @Suppress("DEPRECATION")
                    appContext.packageManager.setInstallerPackageName(appContext.packageName, null)
                } catch (e: SecurityException) {
                    e.message
                }
            }
            // Success depends on the SDK reporting itself initialized after these calls, not
            // merely on none of them throwing.
            if (AdRegistration.isInitialized()) InitResult.Success() else InitResult.InitError()
        }.getOrElse { e ->
            InitResult.InitError(null, e.message ?: "Amazon SDK init failed")
        }
    }
    resumeHandler(sdkInitResult)
}


fun getPrices(adType: AdType2): Map<String, Map<String, String>> {
    val prices = pricesByKey.value[adType]
    return if (prices != null) mapOf("Amazon" to prices) else emptyMap()
}

fun setPrices(adType: AdType2, prices: Map<String, String>) {
    pricesByKey.value[adType] = prices
}
}
