/*
 * Connects a real-time-bidding creative renderer to the rewarded full-screen lifecycle of
 * BaseFullScreenAd. loadAd finds the bid in the inherited response that lists this adapter among
 * its renderers and asks rendererHelper to load it, with this adapter receiving the result. showAd
 * refuses an expired top bid, reports the show, and then renders full screen through the same
 * renderInterstitial path as the interstitial adapter. Render callbacks turn into click, dismiss,
 * shown and failure reports. Render completion posts a task to the main thread, which is the one
 * place where this adapter differs from the interstitial one. cleanupAdapter disposes the renderer
 * and nulls it.
 */
package ads.rtb.renderer

import android.app.Activity
import android.content.Context
import androidx.room.e0_2
import ads2.AdConfig2
import app.rtb.creative.RtbCreativeAdapter
import creative.RtbCreativeLoadCallback
import creative.RtbCreativeRenderCallback
import app.dispatch6.MultiRoleHolder
import app.ads.fullscreen.BaseFullScreenAd
import logging.Logger2
import ads.mediation.AdErrorCode
import ads.mediation.AdErrorType
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import app.sdk.init.AppServices
import app.rtb6.SignalsAware
import ads.executors2.TaggedRunnable
import telemetry.LifecycleTelemetry
import app.lifecycle.util.MainThreadExecutor

internal class RewardedRendererAdapter(
    config: AdConfig2,
    appServices: AppServices,
    lifecycleTelemetry: LifecycleTelemetry,
    var renderer: RtbCreativeAdapter?,
    val rendererHelper: MultiRoleHolder
) : BaseFullScreenAd(config, appServices, lifecycleTelemetry),
    RtbCreativeLoadCallback, SignalsAware, RtbCreativeRenderCallback {

    init {
        // Called only for its effect, because the returned value is not kept.
        config.settings()
    }

    override fun loadAd(context: Context) {
        Logger2.get().log("loadAd() - Entry")

        val array = response?.bids
        val cpoKey = adAdapterId

        // Latest bid whose payload lists this adapter as a renderer
        val bid = array?.lastOrNull { it.payload?.rendererIds?.contains(cpoKey) == true }

        val adNetworkName = adNetworkName
        val renderer = this.renderer

        // Without both a matching bid and a renderer, no load is started and the failure is
        // reported in this same call.
        if (bid != null && renderer != null) {
            rendererHelper.loadCreative2(renderer, bid, context, this)
        } else {
            Logger2.get().log("Load failed for $cpoKey and network: $adNetworkName")
            // A matching bid whose renderer is null means cleanupAdapter already ran, reported as
            // OTHER. Finding no bid is reported as NO_FILL.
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

    override fun showAd(activity: Activity) {
        Logger2.get().log("showAd() - Entry")

        response?.let { response ->
            val topBid = response.getTopBid()
            // A missing response or top bid skips this check, so only a present, expired top bid
            // stops the show.
            if (topBid != null && topBid.isExpired()) {
                invokeAdShowFailed(
                    AdShowError(
                        AdErrorCode.AD_EXPIRED,
                        "RtbRenderer Rewarded ad bid expiration reached"
                    )
                )
                // Returning here keeps invokeAdShown and rendering from running for an expired
                // bid.
                return
            }
        }

        // The show is reported before rendering begins. invokeAdShownCallback follows in
        // onCreativeRenderSuccess.
        invokeAdShown()

        // The !! requires the renderer to still be set, so calling showAd after cleanupAdapter
        // throws NullPointerException.
        rendererHelper.renderInterstitial(renderer!!, activity, this)
        Logger2.get().log("showAd() - Exit")
    }

    override fun onCreativeRenderCompleted() {
        // Completion is handed to the main thread executor instead of being handled on the
        // caller's thread. The posted work is whatever TaggedRunnable carries.
        Logger2.get().log("onCreativeRenderCompleted() - Entry")
        (this.mainThreadExecutor as MainThreadExecutor)
            .post(TaggedRunnable(
            this, 14
        ))
        Logger2.get().log("onCreativeRenderCompleted() - Exit")
    }

    override fun onCreativeRenderClicked() {
        Logger2.get().log("onCreativeRenderClicked() - Entry")
        invokeAdClicked()
        Logger2.get().log("onCreativeRenderClicked() - Exit")
    }

    override fun onCreativeLoadSuccess() {
        Logger2.get().log("onCreativeLoadSuccess() - Entry")

        val pendingAd = response
        if (pendingAd != null) {
            // The impression is recorded on the response before load success is reported. With no
            // response, only invokeAdLoaded runs.
            pendingAd.trackImpression(e0_2.y(
                pendingAd, this))
        }

        invokeAdLoaded()
        Logger2.get().log("onCreativeLoadSuccess() - Exit")
    }

    override fun onCreativeRenderClosed() {
        Logger2.get().log("onCreativeRenderClosed() - Entry")
        // Full-screen dismissal passes true, like the interstitial adapter and unlike the banner.
        invokeAdDismissed(true)
        Logger2.get().log("onCreativeRenderClosed() - Exit")
    }

    override fun onCreativeRenderFailure(message: String?) {
        Logger2.get().log("onCreativeRenderFailure() - Entry")
        invokeAdShowFailed(AdShowError(AdErrorCode.OTHER, message))
        Logger2.get().log("onCreativeRenderFailure() - Exit")
    }

    override fun onCreativeRenderSuccess() {
        Logger2.get().log("onCreativeRenderSuccess() - Entry")
        // This reports the confirmed render separately from the earlier invokeAdShown in showAd.
        invokeAdShownCallback()
        Logger2.get().log("onCreativeRenderSuccess() - Exit")
    }

    override fun onCreativeLoadFailure(errorType: AdErrorType, message: String?) {
        Logger2.get().log("onCreativeLoadFailure() - Entry")
        invokeAdLoadFailed(
            AdRequestError(errorType, "CreativeLoadFail - $message", null, null)
        )
        Logger2.get().log("onCreativeLoadFailure() - Exit")
    }

    override fun cleanupAdapter() {
        Logger2.get().log("cleanupAdapter() - Entry")

        // After disposal and nulling, loadAd reports the cleaned-up error, and showAd can no
        // longer render.
        renderer?.let {
            it.dispose()
        }

        renderer = null
    }
}
