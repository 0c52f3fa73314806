package applovin.ads

import android.content.Context
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

typealias SdkInitConfig = SdkInitOptions.SdkInitConfig

/** The SDK's init configuration for this config, with [testDeviceIds] as its test devices. */
internal fun SdkInitConfig.toAppLovinAdSdkConfiguration(testDeviceIds: List<String>): AppLovinSdkInitializationConfiguration =
    AppLovinSdkInitializationConfiguration.builder(sdkKey, context)
        .setMediationProvider(AppLovinMediationProvider.MAX)
        .setExceptionHandlerEnabled(false)
        .setTestDeviceAdvertisingIds(testDeviceIds)
        .apply { if (adUnitIds.isNotEmpty()) setAdUnitIds(adUnitIds) }
        .build()

/**
 * Options for SDK initialization (key, context, and config).
 */
sealed class SdkInitOptions {
    /**
     * Values are stored as passed. adUnitIds defaults to empty and verboseLogging to false.
     */
    class SdkInitConfig(
        sdkKey: String,
        context: Context,
        debugMode: Boolean,
        adUnitIds: List<String> = emptyList(),
        verboseLogging: Boolean = false,
    ) : SdkInitOptions() {
        val sdkKey: String = sdkKey

        val context: Context = context

        val debugMode: Boolean = debugMode

        /** Ad unit IDs passed to the SDK initialization. */
        val adUnitIds: List<String> = adUnitIds

        val verboseLogging: Boolean = verboseLogging
    }
}
