/*
 * Runs one SDK initialization through AdsInitializer and turns its boolean result, or its
 * exception, into exactly one completion call on the listener, except when cancelled.
 */
package admob.mediation

import ads.admanager.adapter.SdkInitAction
import ads.mediation.AdapterParameters
import ads.mediation.InitResult
import admob.AdMobBootConfig
import admob.AdsInitializer
import age.signals.CanceledTaskListener
import android.content.Context
import app.admob.logging.logDebug
import app.admob.logging.logInfo
import java.util.concurrent.CancellationException

/**
 * Initializes the Google Mobile Ads SDK for one placement and reports the outcome to
 * [initListener].
 */
class SdkInitCoroutine(
    private val context: Context,
    private val config: AdMobBootConfig,
    private val params: AdapterParameters,
    private val logTag: String,
    private val initListener: CanceledTaskListener,
    private val placement: String,
) {
    /**
     * Runs the initialization. A [CancellationException] is rethrown; any other failure is
     * reported as [InitResult.INITIALIZED_FAILURE].
     */
    suspend fun run() {
        // runCatching also catches cancellation, which is why the following lines rethrow it
        // before treating other errors as failures.
        val initResult = runCatching {
            AdsInitializer.initialize(context, config, SdkInitAction(context, params))
        }
        val error = initResult.exceptionOrNull()
        if (error is CancellationException) throw error
        if (error == null) {
            // getOrThrow cannot throw here because error is null; it returns the boolean from
            // initialize.
            if (initResult.getOrThrow()) {
                logInfo(logTag, "Google Mobile Ads initialized")
                initListener.onInitializationComplete(InitResult.INITIALIZED_SUCCESS)
            } else {
                val missingAppIdSuffix =
                    if (config.appId == null) ": no appId in the placement config for $placement" else ""
                // adapterKeys.add returns false when the placement is already in the set. For a
                // placement p, the first failure is logged and later ones are not, but the
                // listener is still told each time.
                if (config.appId == null) {
                    // Without an appId the failure is logged only once per placement.
                    val suppressed = !AdsInitializer.adapterKeys.add(placement)
                    if (!suppressed) {
                        logDebug(logTag, "Google Mobile Ads initialization failed$missingAppIdSuffix")
                    }
                } else {
                    // With an appId present, every failure is logged and the suffix is empty.
                    logDebug(logTag, "Google Mobile Ads initialization failed$missingAppIdSuffix")
                }
                initListener.onInitializationComplete(
                    InitResult.INITIALIZED_FAILURE,
                    "Google Mobile Ads initialization failed$missingAppIdSuffix",
                )
            }
        } else {
            // A thrown failure passes its message, which may be null, to the listener.
            logDebug(logTag, "Google Mobile Ads initialization failed: ${error.message}")
            initListener.onInitializationComplete(InitResult.INITIALIZED_FAILURE, error.message)
        }
    }
}
