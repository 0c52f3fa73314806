/*
 * Loads a BidMachine creative into an MRAID view and manages that view's lifetime. load validates
 * the request, sets the visibility source, optionally wraps the markup through MraidOptions and
 * builds the view on the main thread; destroy stops any options before it releases the view.
 */
package app.bidmachine

import adapter.mediation.AdCallbackDelegate
import adapter.mediation.MediationAdapter
import adapter.mediation.MediationCallback
import adapter.mediation.MediationParams
import adapter.mediation.UnifiedMediationParams
import android.os.Handler
import android.os.Looper
import app.bidmachine.model.LoadType
import app.core.AdsElement
import app.privacy.MraidOptions
import app.threading.MainThread
import app.touch.MraidView
import app.util.ErrorLogger
import app.util.Utils
import app.util.VisibilitySource
import io.bidmachine.AdProcessCallback
import io.bidmachine.ContextProvider
import io.bidmachine.NetworkAdUnit
import io.bidmachine.RendererConfiguration
import java.util.concurrent.atomic.AtomicBoolean

class BidMachineNetworkAdapter : MediationAdapter() {

    private val destroyed: AtomicBoolean = AtomicBoolean()
    private var mraidOptions: MraidOptions? = null


    var mraidView: MraidView? = null

    override fun load(
            contextProvider: ContextProvider,
            callback: MediationCallback,
            requestParams: MediationParams,
            unifiedMediationParams: UnifiedMediationParams,
            networkAdUnit: NetworkAdUnit
    ) {
        // The callback must be an AdCallbackDelegate that is also an AdsElement whose target is an
        // AdProcessCallback, or the casts throw ClassCastException.
        val adProcess = callback as AdCallbackDelegate
        val request: BidMachineRequest = BidMachineRequest(unifiedMediationParams)

        // A failed validation, which is handed the callback, ends load before any state is set.
        if (!request.validate(adProcess)) return

        // Missing markup throws IllegalStateException.
        var adm = request.creativeAdm ?: error("Required value was null.")

        // Full loads take visibility from BidMachine only; every other load type uses All.
        val visibilitySource =
                if (request.loadType == LoadType.FullLoad) {
                    VisibilitySource.BidMachine
                } else {
                    VisibilitySource.All
                }

        ((adProcess as AdsElement).target as AdProcessCallback).setVisibilitySource(visibilitySource)

        val applicationContext = contextProvider.applicationContext
        // MRAID creatives get options whose wrapped markup replaces adm, so the view is built from
        // the wrapped text.
        if (request.isMraid) {
            mraidOptions = MraidOptions(true).also {
                adm = it.wrap(adm)
            }
        }
        MainThread.post {
            mraidView = request.createMraidView(adProcess, applicationContext, adm)
        }
    }

    override fun destroy() {
        mraidOptions?.let { options ->
            // Once the options are stopped, destroy runs again and releases the view
            val onFinished = { destroy() }
            // Falls back to the main looper when the calling thread has none.
            val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
            Utils.onUiThread { options.stop(onFinished, handler) }
            // Clearing the options first makes the rerun of destroy take the view-release path
            // instead of stopping again.
            mraidOptions = null
            return
        }
        try {
            mraidView?.destroy()
        } catch (throwable: Throwable) {
            ErrorLogger.log(throwable)
        }
        mraidView = null
    }
    override fun onShow() {
        mraidOptions?.run {
            // The compare-and-set tracks the impression at most once per options instance.
            if (shown.compareAndSet(false, true)) Utils.onUiThread { trackImpression() }
        }
    }
    override fun onVisibilityChanged(visible: Boolean) {
        MainThread.post {
            mraidView?.setVisibility(visible)
        }
    }

    override fun onRendererConfigured(rendererConfiguration: RendererConfiguration) {
        if (destroyed.compareAndSet(false, true)) {
            mraidView?.setCallback(null)
        }
    }

}
