/*
 * Runs one banner load: it resolves the size, builds the request, then lets AdsInitializer create
 * the view and call back. Success is routed into the adapter's onViewBuilt and errors into its
 * onLoadError. The destroyed state is read from the listener holder once up front and again
 * through a lambda passed along, and any throwable caught here ends as a load error.
 */
package admob.mediation

import ads.mediation.AdErrorType
import ads.mediation.AdRequestError
import ads.model.AdType2
import ads.mediation.AdapterParameters
import ads.mediation.LoadContext
import admob.AdsInitializer
import adsize.resolveBannerSize
import app.admob.logging.getAdMobLogger
import app.async.labelFor
import app.tree.TreeRegistry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Load flow of [BannerAdapter]: resolves the banner size, builds the request and loads it
 * through [AdsInitializer].
 */
internal class BannerLoadCoroutine(
    private val adapter: BannerAdapter,
    private val adRequest: LoadContext,
    private val params: AdapterParameters,
) {
    /**
     * Declared on CoroutineScope so that isActive in the catch block refers to the launching
     * scope.
     */
    suspend fun CoroutineScope.run() {
        try {
            // If the adapter was destroyed before the coroutine ran, the load ends silently with
            // no error report.
            if (adapter.listenerHolder.closed) return
            val ctx = adRequest.applicationContext
            val adSize = resolveBannerSize(
                params.resolveContext(adRequest.applicationContext),
                params.availableBannerWidthDp,
                adapter.bannerSize,
            )
            val requestParams = if (adapter.placementData.hybrid) {
                labelFor(AdType2.BANNER)
            } else {
                null
            }
            val request = buildBannerRequest(
                ctx,
                params,
                adapter.placementData,
                adSize,
                requestParams,
            )
            // The request starts only inside onViewBuilt, after the view is stored, and never for
            // an adapter that is already destroyed.
            val onSuccessCallback = { view: Nb.c_2, load: (Nb.h_2, BannerAdCallbacks) -> Unit ->
                adapter.onViewBuilt(view) { callbacks -> load(request, callbacks) }
            }
            val onErrorCallback = { error: AdRequestError -> adapter.onLoadError(error) }
            val isDestroyed = { adapter.listenerHolder.closed }

            AdsInitializer.loadAd(
                isDestroyed,
                onSuccessCallback,
                onErrorCallback,
                adRequest,
                adapter.sdkInitializer,
            )
        } catch (throwable: Throwable) {
            // A cancellation is only swallowed while the scope itself is still active.
            if (throwable is CancellationException && !isActive) throw throwable
            // Any other throwable becomes an SDK_INTERNAL_ERROR, with a fixed message when it
            // carries none.
            TreeRegistry.nullTree.getAdMobLogger.error(throwable, "[AdmobMediation][Banner] load threw")
            adapter.onLoadError(
                AdRequestError(
                    AdErrorType.SDK_INTERNAL_ERROR,
                    throwable.message ?: "AdMob load threw",
                    null,
                    null,
                ),
            )
        }
    }
}
