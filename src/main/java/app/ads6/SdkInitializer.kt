/*
 * Runs one AppLovin SDK initialization attempt for AppLovinInitializer, tagged with requestId. It
 * configures the SDK instance and finishes at once if the SDK is already initialized; otherwise it
 * starts initialization with a completion callback. Because that callback may not arrive, it then
 * polls until either the callback or the SDK reports completion, and fails the attempt with a
 * TimeoutException once initTimeout passes. Failures go through failInitialization, which drops
 * reports for a requestId that is no longer current.
 */
package app.ads6

import android.content.Context

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

import java.util.concurrent.TimeoutException

import kotlinx.coroutines.withTimeoutOrNull

import debug.AdDebugFlags
import logging.AppLovinLoggers

internal object SdkInitializer {
    suspend fun run(
        context: Context,
        testMode: Boolean,
        sdkKey: String,
        requestId: Int
    ) {
        val sdkResult = runCatching {
            val created = AppLovinSdk.getInstance(context).also { sdk ->
                sdk.settings.setVerboseLogging(AdDebugFlags.verboseLogging)
                sdk.settings.setCreativeDebuggerEnabled(AdDebugFlags.creativeDebuggerEnabled)
            }
            if (created.isInitialized) {
                // Already initialized: no init call is made, so finish
                // synchronously.
                AppLovinInitializer.finishInitialization(created)
                // A null result tells the code below there is nothing to wait for, so it returns
                // without polling.
                null
            } else {
                val deviceIds: List<String> = if (testMode || AdDebugFlags.forceTestMode) {
                    val testDeviceAdId = AppLovinInitializer.fetchTestDeviceAdvertisingId(context)
                    testDeviceAdId
                        .onSuccess {
                            AppLovinLoggers.initLogger().debug("Resolved test device advertising id")
                        }
                        .onFailure {
                            AppLovinLoggers.initLogger().warn(it.toString())
                        }
                    // If the id lookup failed, getOrNull gives null and the test device list is
                    // empty.
                    listOfNotNull(testDeviceAdId.getOrNull())
                } else {
                    emptyList()
                }
                val configuration = AppLovinSdkInitializationConfiguration
                    .builder(sdkKey, context)
                    .setMediationProvider("o7")
                    .setTestDeviceAdvertisingIds(deviceIds)
                    .setExceptionHandlerEnabled(false)
                    .build()
                created.initialize(configuration) { AppLovinInitializer.finishInitialization(created) }
                created
            }
        }
        // Report the failure of the init attempt.
        sdkResult.onFailure {
            AppLovinInitializer.failInitialization(it, requestId)
            return
        }
        val sdk = sdkResult.getOrNull() ?: return

        // AppLovin may drop our init callback on a concurrent external init,
        // so also poll [AppLovinSdk.isInitialized], bounded by the init timeout.
        val outcome = withTimeoutOrNull(AppLovinInitializer.initTimeout) {
            SdkInitPoller(sdk).poll()
        }
        // A timeout after the attempt has already succeeded is harmless, because
        // failInitialization ignores it once state is no longer initializing.
        if (outcome == null) {
            AppLovinInitializer.failInitialization(
                TimeoutException(
                    "AppLovin SDK did not finish initializing within ${AppLovinInitializer.initTimeout}"
                ),
                requestId
            )
        } else if (!AppLovinInitializer.isInitialized()) {
            // Polling ended because the SDK itself reports initialized while the callback has not
            // completed the attempt, so the attempt is finished here.
            AppLovinLoggers.logger().debug(
                "Init callback dropped by AppLovin (concurrent external init), " +
                        "resolved via isInitialized polling"
            )
            AppLovinInitializer.finishInitialization(sdk)
        }
    }
}
