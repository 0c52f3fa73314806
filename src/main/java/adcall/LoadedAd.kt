package adcall

import android.app.Activity
import ads.banner.BannerContainer
import ads.error.ShowErrorCode
import ads.error.SiriusError
import ads.model.AdInfo
import ads.model.AdListener2
import ads.show.AdCallbackRunnable
import ads.show.FullscreenShowable
import ads.show.FullscreenShowableAd
import ads.show.Showable
import ads.show.ViewShowable
import ads.show.ViewShowableAd
import ads2.BaseAdAdapter
import ads2.ShowCapableAdapter
import app.ads.events.AdEventForwarder
import app.flow.ProviderFactories
import app.lifecycle.util.MainThreadExecutor
import app.logging2.tagged
import app.tasks.DispatchTask
import app.tree.TreeRegistry
import com.elvelin.sirius.api.AdParams
import callback.Callback
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import rtb3.BidSettlement
import app.util4.AppUtils.logAdRetrieved
import app.util4.AppUtils.logAdShowFailed
import formatting.formatPrice
import java.math.BigDecimal

/**
 * One filled ad of an ad call. State changes made here: show moves Available to Showing,
 * dismissByOwner moves Showing or Shown to Dismissed, invalidate moves other non-terminal states
 * to Invalidated.
 */
class LoadedAd(
    val id: String,
    /** Id of the ad call that created this ad; part of every log line. */
    val ownerAdCallId: String,
    val adInfo: AdInfo,
    val fillPrice: BigDecimal?,
    val showable: Showable,
    val isPriceFixed: Boolean = false,
    val callbackParams: AdParams = AdParams.EMPTY,
    val network: String? = adInfo.adNetworkName,
    val isRewarded: Boolean = false,
    val isMuted: Boolean = false,
    val options: BidSettlement? = null,
    val timeoutMillis: Long? = null,
    /** Whether the fill is tied to the activity it was loaded with and dies with it. */
    val isActivityBound: Boolean = false,
    /** Wall-clock expiry of the fill's bid, when known. */
    val bidExpiresAtMillis: Long? = null,
) {
    /** Used in place of [fillPrice] when that is absent or not positive. */
    @Volatile
    var effectivePrice: BigDecimal? = null

    @Volatile
    var released: Boolean = false

    /** The price the cache engine asked for when it loaded this ad. */
    @Volatile
    var requestedPrice: BigDecimal? = null

    internal val _state = MutableStateFlow<AdState>(Available.INSTANCE)

    val stateFlow: StateFlow<AdState> = _state.asStateFlow()

    /**
     * Emitters never suspend: beyond 8 buffered events the oldest are dropped, so a slow collector
     * loses events.
     */
    internal val events = MutableSharedFlow<Any>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val eventFlow: SharedFlow<Any> = events.asSharedFlow()

    /** Clears a view-based ad on its executor; does nothing for fullscreen ads. */
    fun clear() {
        val viewShowable = showable as? ViewShowable
        if (viewShowable != null) {
            val viewAd = viewShowable as ViewShowableAd
            ViewShowableAd.log("clear: adapter=" + (viewAd.adapter as BaseAdAdapter).adAdapterId)
            val task = AdCallbackRunnable(viewAd, 2)
            (viewAd.executor as MainThreadExecutor).post(task)
        }
    }

    /** Moves a [Showing] or [Shown] ad to [Dismissed]; any other state is left as it is. */
    fun dismissByOwner() {
        // The return leaves the state unchanged and skips the dismissal log; the lambda may rerun
        // under contention.
        val previous = _state.getAndUpdate { current ->
            if (current != Showing.INSTANCE && current != Shown.INSTANCE) {
                log("dismiss ignored (state=$current)")
                return
            }
            Dismissed.INSTANCE
        }
        log("dismissed by owner (was $previous)")
    }

    /**
     * Moves the ad to [Invalidated] and releases [showable].
     *
     * No-op while the ad is [Showing] or once its state is terminal.
     */
    fun invalidate() {
        // The early return skips both the log and release, so showable is never released here
        // while Showing or terminal.
        val prevState = _state.getAndUpdate { current ->
            if (current == Showing.INSTANCE || current.isTerminal) return
            Invalidated.INSTANCE
        }
        log("invalidated (was $prevState)")
        showable.release()
    }

    /** Debug log line prefixed with the owning ad call and this ad's id. */
    fun log(tag: String) {
        TreeRegistry.nullTree.tagged("mediation").debug("[AdCallLoadedAd] $ownerAdCallId/$id $tag")
    }

    /**
     * Shows this ad once: moves it from [Available] to [Showing] and hands it to the
     * fullscreen or view-based path. A view-based ad needs a non-null [view].
     */
    fun show(
        activity: Activity,
        view: BannerContainer?,
        callback: AdListener2,
        onAttached: () -> Unit = { ProviderFactories(29)() },
    ) {
        val network = network
        // E.g. fillPrice 0 with effectivePrice 1.5 logs effectivePrice as 1.5; a positive
        // fillPrice appears in both fields.
        val priceStr = fillPrice.formatPrice()
        // Fall back to effectivePrice when fillPrice is absent or not positive.
        val effectiveStr = (fillPrice?.takeIf { it.signum() > 0 } ?: effectivePrice).formatPrice()
        log(
            "show: network=$network, fillPrice=$priceStr, effectivePrice=$effectiveStr, state=${_state.value}",
        )

        // Only the caller that moves Available to Showing proceeds; repeated or concurrent calls
        // fail with AD_NOT_READY.
        if (!_state.compareAndSet(Available.INSTANCE, Showing.INSTANCE)) {
            log("show: rejected, ad not available (state=${_state.value})")
            callback.onAdShowFailed(adInfo,
                SiriusError(ShowErrorCode.AD_NOT_READY, "Ad not available (state=${_state.value})"))
            return
        }

        val forwarder = AdEventForwarder(this, callback)

        when (showable) {
            is FullscreenShowable -> showFullscreen(activity, forwarder)

            is ViewShowable -> {
                // The state has already left Available, so no later show call can retry this ad.
                if (view == null) {
                    forwarder
                        .onAdShowFailed(
                            adInfo,
                            SiriusError(
                                ShowErrorCode.MISSING_VIEW_CONTAINER,
                                "No host view for view-based ad",
                            ),
                        )
                    return
                }

                showable.show(
                    activity,
                    view,
                    forwarder,
                    // c_2 was missing from the tree: inferred as the attach callback that runs onAttached.
                    Callback { onAttached() },
                )
            }
        }
    }

    /**
     * Fullscreen show: reports the attempt and posts the show to the showable's executor,
     * or fails and releases the showable when the adapter cannot show.
     */
    private fun showFullscreen(
        activity: Activity,
        adEventCallback: AdEventForwarder,
    ) {
        val fullscreen = showable as FullscreenShowableAd
        val adapter = fullscreen.adapter
        val baseAdapter = adapter as BaseAdAdapter
        FullscreenShowableAd.log("show: adapter=" + baseAdapter.adAdapterId)
        val telemetry = fullscreen.telemetry
        logAdRetrieved(telemetry, adapter)
        val showCapable = adapter as? ShowCapableAdapter
        // With no ShowCapableAdapter nothing is posted, so the failure is reported and the
        // showable released here.
        if (showCapable == null) {
            val reason = "Show not supported yet for adapter " + baseAdapter.adNetworkName
            FullscreenShowableAd.log("show failed: $reason")
            logAdShowFailed(telemetry, adapter, reason)
            adEventCallback.onAdShowFailed(baseAdapter.createAdInfo(),
                SiriusError(ShowErrorCode.UNKNOWN, reason))
            fullscreen.release()
            return
        }
        // The show runs on the showable's executor; this method returns before it happens.
        val task = DispatchTask(fullscreen, activity, showCapable, adEventCallback, 5)
        (fullscreen.executor as MainThreadExecutor).post(task)
    }
}
