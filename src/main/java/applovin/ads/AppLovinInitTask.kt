/*
 * Initializes the AppLovin MAX SDK for one placement inside a suspending task and reports the
 * outcome to a CanceledTaskListener. The config is built from the placement's key and ad unit IDs,
 * the adapter's dev mode and the verbose logging flag. AppLovinAdLoader.initializeSdk runs inside
 * runCatching. A true result reports success, false reports a timeout failure, and a thrown error
 * reports a failure with its message. A cancellation is rethrown without reporting.
 */
package applovin.ads

import android.content.Context
import age.signals.CanceledTaskListener
import com.elvelin.sirius.adapters.applovin.placements.AppLovinPlacementData
import logging.AppLovinLoggers as AdUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import debug.AdDebugFlags
import ads.mediation.AdapterParameters
import ads.mediation.InitResult

/**
 * Initializes the AppLovin MAX SDK for a placement and reports the outcome to the callback.
 */
class AppLovinInitTask(
    private val placementData: AppLovinPlacementData,
    private val context: Context,
    private val settings: AdapterParameters,
    private val initCallback: CanceledTaskListener,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val output: Result<Boolean> =
            runCatching {
                val options =
                    SdkInitOptions.SdkInitConfig(
                        sdkKey = placementData.sdkKey,
                        context = context,
                        debugMode = settings.isDevMode,
                        adUnitIds = placementData.adUnitIds,
                        verboseLogging = AdDebugFlags.verboseLogging,
                    )
                AppLovinAdLoader.initializeSdk(options)
            }
        // runCatching also catches CancellationException, so it is rethrown here. Otherwise the
        // caller's cancellation would be reported as a failed initialization.
        output.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        val outcome = output.exceptionOrNull()
        if (outcome == null) {
            // getOrThrow cannot throw here because the exception is known to be null. A false from
            // initializeSdk is treated as a timeout.
            if (output.getOrThrow()) {
                initCallback.onInitializationComplete(InitResult.INITIALIZED_SUCCESS)
            } else {
                AdUtils.logger().warn("[MediationAdapterInit] AppLovin MAX initialization timed out")
                initCallback.onInitializationComplete(
                    InitResult.INITIALIZED_FAILURE,
                    "AppLovin MAX initialization timed out",
                )
            }
        } else {
            val info = outcome
            AdUtils.logger().error(info, "[MediationAdapterInit] AppLovin MAX initialization failed")
            val message = info.message
            // The exception message may be null and is passed on as it is.
            initCallback.onInitializationComplete(InitResult.INITIALIZED_FAILURE, message)
        }
    }
}
