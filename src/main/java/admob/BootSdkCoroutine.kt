package admob

import android.content.Context
import app.ads.internal.InternalLogger
import ads.sdk.init.AdsSdkFacade

/**
 * Boots the ads SDK unless it is already initialized, keeping [AdsInitializer.forceInit] set
 * while this runs.
 */
suspend fun bootSdkCoroutine(context: Context, region: String, config: AdMobBootConfig) {
    // Cleared however the boot ends.
    AdsInitializer.forceInit = true
    try {
        // An SDK already initialized elsewhere is not booted again. It is only marked ready.
        if (AdsSdkFacade.isInitialized()) {
            InternalLogger.onSdkAlreadyInitialized()
            AdsInitializer.sdkReady = true
        } else {
            AdsInitializer.bootSdk(context, region, config)
        }
    } finally {
        // Runs on normal return, on exception and on cancellation alike.
        AdsInitializer.forceInit = false
    }
}
