package app.ads6

import com.applovin.sdk.AppLovinSdk

import kotlinx.coroutines.delay

/**
 * Polls until the SDK reports itself initialized. The caller bounds this
 * loop with a timeout.
 */
class SdkInitPoller(private val sdk: AppLovinSdk) {
    suspend fun poll() {
        // Stops once either our own state or the SDK reports initialized. The loop never ends by
        // itself.
        while (!AppLovinInitializer.isInitialized() && !sdk.isInitialized) {
            delay(AppLovinInitializer.pollInterval)
        }
    }
}
