/*
 * Holds helpers shared by the banner, interstitial and rewarded Verve adapters: the network
 * descriptor, SDK start-up, and turning throwables into error results. initialize first hands the
 * COPPA handler to the callback action, then starts HyBid with the placements' app id and the
 * application context, and reports completion through the resume handler. storeInAdCache reads a
 * private field by reflection and stores the ad model in the SDK cache before the fullscreen
 * adapters show.
 */
package app.verve

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import android.app.Activity
import android.app.Application
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import errors.AdError
import adError.AdErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ads.privacy.SdkInitListener
import ads.model.CreativeApi
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.models.Ad
import result.ErrorResult

internal object VerveAdapterUtils {
    val adNetwork = CreativeApi(
        "Verve",
        setOf(5, 6),
        setOf(1, 4, 2, 5, 3, 6, 7, 8, 11, 12)
    )

    /**
     * Switches to the main dispatcher and does nothing there, so callers only suspend until that
     * dispatch runs.
     */
    suspend fun prepare(): Unit = withContext(Dispatchers.Main) {
    }

    fun initialize(context: Activity, placements: VervePlacements, resumeHandler: ResumeHandler, callbackAction: CallbackAction) {
        callbackAction(VerveCoppaHandler)

        // The cast assumes the activity's applicationContext is an Application instance.
        HyBid.initialize(
            placements.appId,
            context.applicationContext as Application,
            SdkInitListener(resumeHandler)
        )
    }

    /**
     * A null throwable or a null message gives an empty message string.
     */
    fun createNoFillResult(error: Throwable?): AdError {
        return AdError(
            AdErrorCode.NO_FILL,
            error?.message ?: ""
        )
    }

    fun createErrorResult(error: Throwable?): ErrorResult {
        return ErrorResult(
            1,
            error?.message ?: ""
        )
    }
}

/**
 * Reads the loaded ad model from the HyBid ad object's private "mAd" field and puts it
 * into the SDK's ad cache under its session id. Failures are reported as non-fatal.
 */
internal inline fun <reified T : Any> T.storeInAdCache(): T {
    runCatching {
        val declaredField = T::class.java.getDeclaredField("mAd")
        declaredField.isAccessible = true
        // Stops quietly when the field holds no Ad or the ad has no session id; only thrown
        // exceptions, such as a missing field, reach the non-fatal report.
        val ad = declaredField.get(this) as? Ad ?: return@runCatching
        val sessionId = ad.sessionId ?: return@runCatching
        HyBid.getAdCache()?.put(sessionId, ad)
    }.exceptionOrNull()?.let {
        FelisErrorReporting.reportNonFatalError(it)
    }
    // Returns the receiver so the call fits in a chain, as in the fullscreen adapters' show.
    return this
}
