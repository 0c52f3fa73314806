/*
 * Loads and shows Moloco header-bidding interstitials. loadAd rejects a missing creative or a
 * blank ad unit id, then suspends on the main thread until the SDK creates an InterstitialAd. It
 * loads the bid creative into the ad with a weakly held load listener and keeps the ad for show.
 * show starts the ad with an AdShowListenerAdapter over the stored callback, and destroy releases
 * both the ad and the callback.
 */
package ads.moloco.adapter

import ads.bidding.HbCallback
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdCapabilities
import ads.model.AdData
import Mj.PlacementData2
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Renderer
import app.bidding.BidResultCallback
import app.dispatch3.AdCreateAction
import app.moloco.CallbackDispatcher
import app.moloco.CompletionCallback
import app.moloco.LoadFailure
import app.moloco.LoadResult
import app.moloco.LoadSuccess
import app.moloco.createAdFailure
import app.moloco.initializeSdk
import app.moloco.prepareMolocoBid
import app.reporting.notifyShowFailure
import adapter.dorlebex.PlacementDataProvider
import android.app.Activity
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.publisher.Moloco
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class InterstitialAdapter(
    placements: Map<String, Any>
) : AdFormatAdapter, AdLoaderHelper {

    private var interstitialAd: InterstitialAd? = null

    /**
     * Built on first access; both bidding and loading take the ad unit id from it.
     */
    private val placements: PlacementData2 by lazy(PlacementDataProvider(10, placements))

    private var listener: AdCallback? = null

    override fun prepareBid(
        activity: Activity,
        data: AdData,
        hbCallback: HbCallback?,
        bidCallback: BidResultCallback?
    ) {
        prepareMolocoBid(activity, placements, hbCallback, bidCallback)
    }

    override  suspend fun loadAd(
        activity: Activity,
        adCallback: AdCallback,
        adContext: AdContext
    ) {
        // Stored before validation, so a later show call can still report its not-ready failure to
        // this callback.
        this.listener = adCallback
        val creative = (adContext as? Renderer)?.creative
        // A blank creative means the bid has nothing to render, so it is reported as no fill
        // before any SDK call.
        if (creative.isNullOrBlank()) {
            adCallback.onLoadFailed(AdError2(AdErrorCode.NO_FILL, "Moloco hb interstitial returned no fill"))
            return
        }
        if (placements.adUnitId.isBlank()) {
            adCallback.onLoadFailed(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Moloco hb interstitial adUnitId is empty"))
            return
        }

        withContext(Dispatchers.Main) {
            // Waits for the SDK to create the interstitial; a cancelled wait marks the request as finished.
            val result = suspendCancellableCoroutine<LoadResult> { continuation ->
                val finished = AtomicBoolean(false)
                continuation.invokeOnCancellation(CompletionCallback(finished, 0))
                val createCallback = CallbackDispatcher(finished, AdCreateAction(16), continuation)
                Moloco.createInterstitial(MediationInfo("o7"), placements.adUnitId, null, createCallback)
            }
            when (result) {
                is LoadFailure -> {
                    val error = result.error
                    // Creation failure is converted with the ad unit id, and interstitialAd stays
                    // unset, so show reports not ready.
                    adCallback.onLoadFailed(createAdFailure(error, placements.adUnitId))
                }
                is LoadSuccess -> {
                    (result.ad as InterstitialAd).apply {
                        // The load outcome arrives later through InterstitialLoadListener, not
                        // through this coroutine, so loadAd returns once loading has been
                        // requested.
                        load(creative, InterstitialLoadListener(WeakReference(adCallback)))
                        interstitialAd = this
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    override suspend fun initialize(activity: Activity) {
        // SDK initialization runs on the default dispatcher, while creation in loadAd runs on the
        // main one.
        withContext(Dispatchers.Default) {
            initializeSdk(activity)
        }
    }

    override val isPersistent: Boolean
        get() = true

    override val priceInfo: AdCapabilities?
        get() = null

    override fun destroy() {
        interstitialAd?.destroy()
        interstitialAd = null
        // After this, show finds no ad and, with no callback stored, reports nothing.
        listener = null
    }

    /**
     * Shows the loaded interstitial, or reports that it is not ready.
     */
    override fun show(activity: Activity) {
        // Proceeds only if the SDK reports the ad loaded. onShowStarted fires before the SDK show
        // call, and later events go through AdShowListenerAdapter in its weak-callback mode.
        interstitialAd?.takeIf { it.isLoaded }?.let {
            listener?.onShowStarted()
            it.show(AdShowListenerAdapter(listener))
        } ?: run {
            // Runs when no ad was created, it is not yet loaded, or destroy cleared it; with no
            // callback stored, nothing is reported.
            listener?.let { notifyShowFailure(1, "Moloco hb interstitial ad is not ready", it) }
        }
    }
}
