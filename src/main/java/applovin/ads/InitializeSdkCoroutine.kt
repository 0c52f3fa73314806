package applovin.ads

import app.ads6.AppLovinInitializer
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

/** Completes once AppLovin reports that initialization is finished. */
internal suspend fun initializeSdkCoroutine(config: SdkInitConfig) {
    // Read the flag synchronously first: if the SDK initialized by ANY means (us, AppLovin
    // auto-init, another component) we have nothing to wait for.
    val sdk = AppLovinSdk.getInstance(config.context)
    if (sdk.isInitialized) {
        logInternal("Applovin max sdk already initialized, initialize() skipped")
        return
    }

    logInternal("Initializing Applovin max sdk with sdkKey: ${config.sdkKey}")
    val builder = AppLovinSdkInitializationConfiguration.builder(config.sdkKey, config.context)

    val advertisingDeviceIds = AppLovinAdLoader.resolveTestDeviceAdvertisingIds(config)

    builder
        .setMediationProvider(AppLovinMediationProvider.MAX)
        .setExceptionHandlerEnabled(false)
        .setTestDeviceAdvertisingIds(advertisingDeviceIds)

    // An empty list is not passed, leaving the SDK's own ad unit setting unchanged.
    if (config.adUnitIds.isNotEmpty()) builder.setAdUnitIds(config.adUnitIds)


    val completion = CompletableDeferred<Unit>()
    // The callback only completes the deferred; the loop below decides when this function returns.
    sdk.initialize(builder.build()) { completion.complete(Unit) }

    // A concurrent external initialize() can drop this callback while isInitialized still
    // turns true, so the flag is polled alongside the callback.
    while (!completion.isCompleted && !sdk.isInitialized) {
        // delay suspends, so cancelling the caller also ends the polling.
        delay(AppLovinInitializer.pollInterval)
    }
    // Still incomplete here means the loop ended because isInitialized turned true, not through
    // the callback.
    if (!completion.isCompleted) {
        logInternal("Init callback dropped by AppLovin (concurrent external init), resolved via isInitialized polling")
    }
}
