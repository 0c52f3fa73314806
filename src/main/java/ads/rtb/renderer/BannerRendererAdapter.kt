/*
 * Connects a real-time-bidding creative renderer to the banner adapter lifecycle that
 * AdAdapterBase provides. loadAd picks the matching bid from the inherited response and passes it
 * with the renderer to rendererHelper, with this adapter as the load callback. The load callbacks
 * then report the ad as loaded or failed. createAdView later asks the renderer's banner pair for a
 * view and routes render events back here, where they become click, dismiss, show-failure and
 * expand/collapse reports. The renderer field is shared state that cleanupAdapter disposes and
 * nulls, and every later call checks it.
 */
package ads.rtb.renderer

import android.content.Context
import android.view.View
import androidx.room.e0_2
import ads.base.AdAdapterBase
import app.ads.bridge.AdCallbackAdapter
import adcall.ShowCallbackBridge
import com.elvelin.sirius.api.AdParams
import ads2.BannerConfig
import app.rtb.creative.RtbCreativeAdapter
import creative.RtbCreativeLoadCallback
import creative.RtbCreativeRenderCallback
import app.dispatch6.MultiRoleHolder
import display.ErrorType
import display.ShowError
import logging.Logger2
import ads.mediation.AdErrorCode
import ads.mediation.AdErrorType
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.render.RenderHolder
import app.sdk.init.AppServices
import app.rtb6.SignalsAware
import telemetry.LifecycleTelemetry
import telemetry.adapterLifecycleEvent

class BannerRendererAdapter(
    adConfig: BannerConfig,
    appServices: AppServices,
    lifecycleTelemetry: LifecycleTelemetry,
    var renderer: RtbCreativeAdapter?,
    val rendererHelper: MultiRoleHolder
) : AdAdapterBase(adConfig, appServices, lifecycleTelemetry),
    SignalsAware, RtbCreativeLoadCallback, RtbCreativeRenderCallback {

    override fun loadAd(context: Context) {
        Logger2.get().log("loadAd() - Entry")

        // If the response or its bids are null, bid below is null and the NO_FILL branch runs.
        val array = response?.bids
        // This id is looked up in each bid's rendererIds. With bids [A lists it, B does not, C
        // lists it], C is picked. A bid with a null payload or null rendererIds never matches,
        // because null == true is false.
        val rapidApiKey = adAdapterId

        // Latest bid whose payload lists this adapter as a renderer
        val bid = array?.lastOrNull { it.payload?.rendererIds?.contains(rapidApiKey) == true }
        val adNetworkName = adNetworkName
        // The mutable property is read into a local so that it can be smart-cast after the null
        // check.
        val renderer = this.renderer

        if (bid != null && renderer != null) {
            // Passing this as the callback means the result comes back through
            // onCreativeLoadSuccess or onCreativeLoadFailure, not through a return value.
            rendererHelper.loadCreative2(renderer, bid, context, this)
        } else {
            Logger2.get().log("Load failed for $rapidApiKey and network: $adNetworkName")
            // A matching bid with a null renderer means cleanupAdapter already ran, and it is
            // reported as OTHER. No matching bid at all is reported as NO_FILL.
            invokeAdLoadFailed(
                if (bid != null)
                    AdRequestError(
                        AdErrorType.OTHER,
                        "A11RendererAdapter already cleaned up",
                        null,
                        null
                    )
                else
                    AdRequestError(
                        AdErrorType.NO_FILL,
                        "Failed to load ad for RTB renderer.",
                        null,
                        null
                    )
            )
        }

        Logger2.get().log("loadAd() - Exit")
    }

    override fun createAdView(): View? {
        Logger2.get().log("getAdView() - Entry")

        var view: View? = null
        val renderer = this.renderer

        if (renderer != null) {
            Logger2.get().log("getCreativeView - banner")

            // Render events from the renderer reach the callback methods below only through this
            // registration, which is made before the view is requested.
            renderer.renderCallback = this

            val bannerRenderer = renderer.bannerRenderer

            if (bannerRenderer != null) {
                RenderHolder.logEmbeddedDebug(
                    "show"
                )

                // The pair's first element shows the creative. The second is only used to receive
                // the show failure when first is null.
                val showHandler = bannerRenderer.first

                if (showHandler == null) {
                    val error = ShowError(ErrorType.NOT_LOADED)

                    RenderHolder.logEmbeddedInfo(error.toString())

                    val loadListener = bannerRenderer.second

                    if (loadListener != null)  {

                        // The cast throws ClassCastException if second is any other listener type.
                        val adapter = loadListener as AdCallbackAdapter
                        adapter.onShowFailed(error)

                    }
                } else {
                    view = showHandler.show()
                    RenderHolder.logEmbeddedDebug(
                        "show" +
                                " resulting view = " + view
                    )
                }
            }

            // The ad is shown only when a view was produced above.
            if (view != null) {
                invokeAdShown()
            }
        } else {
            Logger2.get().log("getAdView() - renderer already released")
            // This early return also skips the exit log and invokeAdShown.
            return null
        }

        Logger2.get().log("getAdView() - Exit")

        return view
    }

    /**
     * Banners take no action on render completion.
     */
    override fun onCreativeRenderCompleted() {

    }

    override fun onCreativeRenderClicked() {
        Logger2.get().log("onCreativeRenderClicked() - Invoked")
        invokeAdClicked()
    }

    override fun onCreativeLoadSuccess() {
        Logger2.get().log("onCreativeLoadSuccess() - Entry")

        val rtbResponse = response
        if (rtbResponse != null) {
            // The impression is recorded on the response before load success is reported. With no
            // response, only invokeAdLoaded runs.
            rtbResponse.trackImpression(e0_2.y(
                rtbResponse, this))
        }

        invokeAdLoaded()
        Logger2.get().log("onCreativeLoadSuccess() - Exit")
    }

    override fun onCreativeRenderClosed() {
        Logger2.get().log("onCreativeRenderClosed() - Invoked")
        // Banner dismissal passes false, while the interstitial and rewarded adapters pass true.
        invokeAdDismissed(false)
    }

    override fun onCreativeRenderFailure(message: String?) {
        invokeAdShowFailed(
            AdShowError(
                AdErrorCode.OTHER,
                message
            )
        )
    }

    override fun onCreativeRenderExpanded() {

        Logger2.get().log("onCreativeRenderExpanded() - Invoked")

        with (this.callbackDispatcher as LifecycleTelemetry) {
            Logger2.get().log("AdAdapter = $adAdapterId")

            val response = response

            if (response != null) {
                // The expansion time is stored in loadDelay, and onCreativeRenderCollapsed reads
                // it back. With no response, neither telemetry nor the show callback fires.
                response.loadDelay = System.currentTimeMillis()

                appServices.lifecycleTelemetry.track(adapterLifecycleEvent("adp-ad-expanded", this@BannerRendererAdapter))

                // The show callback is optional. The expanded event is tracked whether or not it
                // is set.
                showCallback?.let { callback ->
                    ShowCallbackBridge.log(this@BannerRendererAdapter, "onAdExpanded")

                    callback.sink.onAdExpanded(
                        createAdInfo(),
                        AdParams.fromAdapter(this@BannerRendererAdapter)
                    )
                }
            }
        }
    }

    override fun onCreativeLoadFailure(errorType: AdErrorType, message: String?) {
        Logger2.get().log("onCreativeLoadFailure() - Entry")
        invokeAdLoadFailed(
            AdRequestError(
                errorType,
                "CreativeLoadFail - $message",
                null,
                null
            )
        )
        Logger2.get().log("onCreativeLoadFailure() - Exit")
    }

    override fun onCreativeRenderCollapsed() {

        Logger2.get().log("onCreativeRenderCollapsed() - Invoked")

        with (this.callbackDispatcher as LifecycleTelemetry) {
            Logger2.get().log("AdAdapter = $adAdapterId")

            val response = response


            if (response != null) {
                // Example: expanded at 1000 ms and collapsed at 4000 ms gives a viewingDuration of
                // 3000. If loadDelay is 0 or less, the duration is null.
                val expandedDelay = response.loadDelay.takeIf { it > 0 }
                val viewingDuration = expandedDelay?.let { d -> System.currentTimeMillis() - d }
                appServices.lifecycleTelemetry.track(
                    adapterLifecycleEvent(
                        "adp-ad-collapsed",
                        this@BannerRendererAdapter,
                        viewingDuration
                    )
                )

                showCallback?.let { callback ->
                    ShowCallbackBridge.log(this@BannerRendererAdapter, "onAdCollapsed")

                    callback.sink.onAdCollapsed(createAdInfo(),
                        AdParams.fromAdapter(this@BannerRendererAdapter))
                }
            }
        }
    }

    override fun cleanupAdapter() {
        Logger2.get().log("cleanupAdapter() - Entry")

        // After this, a loadAd with a matching bid reports the cleaned-up OTHER error, and
        // createAdView returns null.
        renderer?.dispose()

        renderer = null
    }
}
