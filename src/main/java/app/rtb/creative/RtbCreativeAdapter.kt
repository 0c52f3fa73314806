/*
 * Loads a creative string into one of two renderer holders, chosen by ad type: banner and MREC use
 * the banner holder, and every other type uses the interstitial holder. A caller sets rtbContext
 * and the callbacks, then calls loadContent. loadContent builds render settings from a loosely
 * typed map and the bid type. dispose tears both holders down and makes later loads return early.
 * A lock and a volatile disposed flag keep the two from racing. Each teardown follows the same
 * order: destroy, clear renderer and listener, then cancel and clear the scope.
 */
package app.rtb.creative

import ads.mediation.AdErrorType
import ads.mediation.AdType2
import ads.render.RenderHolder
import creative.RtbCreativeLoadCallback
import creative.RtbCreativeRenderCallback
import android.content.Context
import app.ads.bridge.AdCallbackAdapter
import app.json.JsonSerializer
import app.lifecycle.util.CallableExecutor
import app.logging2.Logger2
import com.elvelin.sirius.adapters.rtb.creative.AdapterRendererSettings
import app.defaults.BidType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import renderconfig.RenderConfig
import renderconfig.RenderMode
import renderer.BannerRenderer
import renderer.InterstitialRenderer
import rtb3.BidSettlement
import ads2.AdConfig2 as RtbEnvironment

/**
 * Loads RTB creatives into a banner or an interstitial renderer.
 *
 * This adapter is used for both regular banner and interstitial creative displaying.
 */
class RtbCreativeAdapter internal constructor(
    private val adType: AdType2,
    rtbEnvironment: RtbEnvironment?,
    private val taskExecutorService: CallableExecutor,
    internal val impressionTracker: ImpressionTracker?
) {
    /**
     * This lock guards the disposed flag and the two renderer holder fields together.
     */
    private val lock = Any()
    private var appContext: Context?
    internal var rtbContext: BidSettlement?
    private var bannerRenderer: RenderHolder?
    private var interstitialRenderer: RenderHolder?
    internal var rtbCreativeLoadCallback: RtbCreativeLoadCallback?
    internal var rtbCreativeRenderCallback: RtbCreativeRenderCallback?
    private var content: String?

    @Volatile
    private var disposed = false

    /**
     * All state starts empty; loadContent fills it in and dispose clears it again.
     */
    init {
        rtbContext = null
        appContext = null
        rtbCreativeLoadCallback = null
        rtbCreativeRenderCallback = null
        content = null
        bannerRenderer = null
        interstitialRenderer = null
    }

    /**
     * Releasing resource held by the adapter.
     */
    fun dispose() {
        // Both holders are taken out and the fields nulled under the lock, so the slower teardown
        // runs outside it. A loadContent that gets the lock afterwards sees disposed and does not
        // attach a new holder.
        val bRenderer: RenderHolder?
        val iRenderer: RenderHolder?
        synchronized(lock) {
            disposed = true
            bRenderer = bannerRenderer
            iRenderer = interstitialRenderer
            bannerRenderer = null
            interstitialRenderer = null
        }
        // The scope is cancelled after destroy, so any work the renderer launched in it during
        // destroy is also stopped.
        if (bRenderer != null) {
            RenderHolder.traceBannerCall("dispose")
            (bRenderer.renderer as BannerRenderer?)?.destroy()
            bRenderer.renderer = null
            bRenderer.listener = null
            (bRenderer.scope as CoroutineScope?)?.cancel()
            bRenderer.scope = null
        }
        if (iRenderer != null) {
            RenderHolder.traceInterstitialCall("dispose")
            (iRenderer.renderer as InterstitialRenderer?)?.destroy()
            iRenderer.renderer = null
            iRenderer.listener = null
            (iRenderer.scope as CoroutineScope?)?.cancel()
            iRenderer.scope = null
        }
        // These fields are cleared, so a late onContentFetchFailure finds no callback and does
        // nothing.
        appContext = null
        rtbContext = null
        rtbCreativeLoadCallback = null
        rtbCreativeRenderCallback = null
        content = null
    }

    /**
     * Loads the given `content` into the banner or the interstitial renderer, depending on the ad type.
     *
     * @param content ad content in the form of VAST/MRAID
     * @param listener callback for caller to handle the success and failure case
     */
    fun loadContent(content: String, renderSettingsMap: Map<String?, Any?>?, bidType: BidType?, context: Context, listener: RtbCreativeLoadCallback?, isDebugMode: Boolean) {
        // This cheap early exit skips JSON parsing; the check is repeated under the lock because
        // dispose may run in between.
        if (disposed) {
            Logger2.instance().log("loadContent() - cleaned up, dropping the creative")
            return
        }

        appContext = context.applicationContext
        rtbCreativeLoadCallback = listener
        this.content = content
        // The context, listener and content are already stored when a null bid type returns here,
        // and the listener is not notified.
        if (bidType == null) {
            Logger2.clientLogger("renderer-adapter").warn("Bid type is null!")
            return
        }

        val moshi = JsonSerializer.get().moshi
        // A null or non-matching map that parses to null falls back to default settings.
        var adapterRendererSettings = moshi.adapter(AdapterRendererSettings::class.java).lenient()
            .fromJsonValue(renderSettingsMap) ?: AdapterRendererSettings()
        // Own network is true if the settings flag is true, or if the bid payload's network id
        // equals a fixed value. If rtbContext is null, only the flag counts. Example: flag null
        // with a matching id gives true.
        val isOwnNetwork = adapterRendererSettings.isOwnNetwork == true || rtbContext?.bidderPayload?.networkId == "elvelin"
        adapterRendererSettings = adapterRendererSettings.copy(isOwnNetwork = isOwnNetwork)

        // Holding the lock for the whole setup means dispose cannot null a holder halfway through
        // loading.
        synchronized(lock) {
            if (disposed) {
                Logger2.instance().log("loadContent() - cleaned up during renderer setup, dropping the creative")
                return
            }

            if (listOf(AdType2.BANNER, AdType2.MREC).contains(adType)) {
                // Release the state of the previous banner creative before the renderer is reused
                val previousRenderer = bannerRenderer
                // The holder object is reused, but the previous creative's renderer, listener and
                // scope are destroyed first, so two creatives never share them.
                if (previousRenderer != null) {
                    RenderHolder.traceBannerCall("dispose")
                    (previousRenderer.renderer as BannerRenderer?)?.destroy()
                    previousRenderer.renderer = null
                    previousRenderer.listener = null
                    (previousRenderer.scope as CoroutineScope?)?.cancel()
                    previousRenderer.scope = null
                }
                val bRenderer = bannerRenderer ?: RenderHolder(0, false)
                bannerRenderer = bRenderer

                // bidType is non-null here, so this when covers every case. For example, ENDCARD
                // renders as MRAID, and only VAST renders as VAST.
                val renderMode = when (bidType) {
                    BidType.VAST -> RenderMode.VAST
                    BidType.MRAID, BidType.ENDCARD, BidType.INTERSTITIAL -> RenderMode.MRAID
                }
                val renderConfig = RenderConfig(
                    renderMode = renderMode, publicRender = adapterRendererSettings.publicRender, debugMode = isDebugMode
                )
                // The banner path passes a RenderConfig, not the full render settings, so of the
                // parsed settings it uses only publicRender.
                bRenderer.loadAdWithListener(content, context, AdCallbackAdapter(this, 27), renderConfig)
            }
            else {
                // Release the state of the previous interstitial creative before the renderer is reused
                val previousRenderer = interstitialRenderer
                if (previousRenderer != null) {
                    RenderHolder.traceInterstitialCall("dispose")
                    (previousRenderer.renderer as InterstitialRenderer?)?.destroy()
                    previousRenderer.renderer = null
                    previousRenderer.listener = null
                    (previousRenderer.scope as CoroutineScope?)?.cancel()
                    previousRenderer.scope = null
                }
                val iRenderer = interstitialRenderer ?: RenderHolder(1, false)
                interstitialRenderer = iRenderer

                val renderMode = when (bidType) {
                    BidType.VAST -> RenderMode.VAST
                    BidType.MRAID, BidType.ENDCARD, BidType.INTERSTITIAL -> RenderMode.MRAID
                }
                // A rewarded ad is the only ad type on this path that is marked rewarded.
                val isRewardedAd = (adType == AdType2.REWARDED)
                val payload = rtbContext?.bidderPayload
                val orientation = payload?.interstitialRenderingControlMap?.get("orientation")
                // The orientation comes from the bid payload's control map; a missing or non-Int
                // value is passed as null.
                val renderSettings = adapterRendererSettings.toRenderSettings(renderMode, isRewardedAd, isDebugMode, orientation as? Int)
                // The full screen renderer's listener (CallbackAdapter, missing from the tree) did the
                // banner listener's job: failures and completion go to this adapter's callbacks.
                iRenderer.loadAd(content, context, AdCallbackAdapter(this, 27), renderSettings)
            }
        }
    }

    /**
     * This reports a content fetch failure to the load callback as an SDK network error with the
     * given cause.
     */
    fun onContentFetchFailure(cause: String?) {
        Logger2.instance().log("onCreativeContentFetchFailure")
        rtbCreativeLoadCallback?.onCreativeLoadFailure(AdErrorType.SDK_NETWORK_ERROR, cause)
    }
}
