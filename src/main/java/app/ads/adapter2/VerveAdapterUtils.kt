/*
 * Holds what the three Verve adapters share: SDK start-up, conversion of throwables into error
 * objects, and the capability record each adapter returns from getCapabilities.
 */
package app.ads.adapter2

import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdShowError
import ads.model.AdCapabilities
import ads.startup.VerveInitializeListener
import android.app.Activity
import app.auth.SplashCallback
import loading.AdLoadCallback
import android.app.Application
import net.pubnative.lite.sdk.HyBid

internal object VerveAdapterUtils {

    fun initialize(
        context: Activity,
        placements: VervePlacements,
        client: SplashCallback?,
        loadListener: AdLoadCallback
    ) {
        // Hands VerveCoppaHandler to the load callback before the SDK is started, and
        // HyBid.initialize gets the application context rather than the activity.
        loadListener.invoke(VerveCoppaHandler)

        val application = context.applicationContext as Application
        val initializeListener = VerveInitializeListener(client)

        HyBid.initialize(placements.appId, application, initializeListener)
    }

    /**
     * A null throwable or a null message gives an empty message string; createError does the same
     * with show error code 1.
     */
    @JvmStatic
    fun createNoFillError(e: Throwable?) = AdError2(AdErrorCode.NO_FILL, e?.message ?: "")
    @JvmStatic
    fun createError(e: Throwable?) = AdShowError(1, e?.message ?: "")

    val VERVE_NETWORK_INFO: AdCapabilities = AdCapabilities(
        "Verve",
        setOf(5, 6),
        setOf(1, 4, 2, 5, 3, 6, 7, 8, 11, 12).toSet(),
    )
}
