/*
 * Adapts one held target object to many unrelated listener interfaces, casting it on each call to
 * the type that callback expects, so an instance only serves the callbacks that match the target
 * it was built with; any other callback fails with ClassCastException. Where one interface method
 * has several receivers, the integer variant picks the branch, and a variant not listed in a when
 * falls to its else branch. Most callbacks pass straight to a static helper. The two onEvent
 * handlers are the substantial part: they turn banner and fullscreen ad events into controller
 * state changes and listener calls, and they drop any event that arrives once the controller's
 * container or renderer is gone.
 */
package com.unity3d.ads.adplayer

import analytics.EventTime
import analytics.MetricsListener
import android.app.Application
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import banner.BannerClicked
import banner.BannerClose
import banner.BannerCompleted
import banner.BannerEvent
import banner.BannerEventListener
import banner.BannerExpand
import banner.BannerLoadFailed
import banner.BannerLoaded
import banner.BannerNoAction
import banner.BannerShowFailed
import banner.BannerShown
import bannerview.BannerController
import bannerview.MraidBannerController
import bytes.ParsableByteArray
import bytes.SeiConsumer
import captions.CaptionDecoder
import closedcaption.CaptionParser
import collect.ImmutableIterator
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.elvelin.sirius.renderer.internal.mraid.fullscreen.MraidFullscreenRendererActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.ysocorp.ysonetwork.http.YNHttpClient
import app.core.Closeables
import consumers.FrameConsumer
import decoder.DecoderCounters
import embedded.EmbeddedAdController
import encoding.EncodedFrame
import encoding.Frame
import encoding.FrameProcessor
import exoplayer.PlayerSnapshot
import fullscreen.FullscreenClicked
import fullscreen.FullscreenClosed
import fullscreen.FullscreenCompleted
import fullscreen.FullscreenEvent
import fullscreen.FullscreenEventListener
import fullscreen.FullscreenLoadFailed
import fullscreen.FullscreenLoaded
import fullscreen.FullscreenShowFailed
import fullscreen.FullscreenShown
import fullscreenview.FullscreenController
import java.io.IOException
import listeners.EmbeddedAdListener
import loading.LoadEventInfo
import mraid.MraidFullscreenViewManager
import mraid.MraidViewManagerRegistry
import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.TopicManager
import net.pubnative.lite.sdk.api.RequestManager
import net.pubnative.lite.sdk.db.OnDatabaseResetListener
import net.pubnative.lite.sdk.models.AdRequest
import net.pubnative.lite.sdk.models.AdRequestFactory
import net.pubnative.lite.sdk.provider.TopicProvider
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId
import parsing.ByteReader
import parsing.SampleConsumer
import player.MediaMetadata
import player.Metadata
import player.PlaybackError
import player.PlayerListener
import player.TrackSelectionParameters
import source.LoadData
import state.AdState
import state.AdStatus
import streams.SeiReader
import text.Cue
import text.CueGroup
import tracks.TrackOutputReader
import util.ListenerEvent
import webview.MraidWebViewContainer

// Forwards many unrelated callbacks to `target`; `variant` selects the behaviour where a callback has several.
class a_2(
    val target: Any,
    val variant: Int,
) : OnApplyWindowInsetsListener,
    OnSuccessListener<Any?>,
    MaxAdRevenueListener,
    OnDatabaseResetListener,
    BannerEventListener,
    TopicProvider.Callback,
    AdRequestFactory.Callback,
    SampleConsumer,
    SeiConsumer,
    ListenerEvent,
    FullscreenEventListener,
    FrameConsumer,
    HyBidAdvertisingId.Listener {

    /**
     * eventTime is not kept; the instance holds only target and variant, so it behaves exactly
     * like the primary constructor.
     */
    constructor(eventTime: EventTime?, target: Any, variant: Int) : this(target, variant)

    /**
     * Always builds a variant-16 instance whose target is loadData, so a later invoke copies that
     * load's dataType into a MetricsListener; the event time, load info, error and cancel flag are
     * not kept.
     */
    constructor(
        eventTime: EventTime?,
        loadEventInfo: LoadEventInfo?,
        loadData: LoadData,
        error: IOException?,
        wasCanceled: Boolean,
    ) : this(loadData, 16)

    /**
     * Hands the paid MaxAd to the target, which must be a g_2; variant plays no part here.
     */
    override fun onAdRevenuePaid(it: MaxAd) {
        @Suppress("UNCHECKED_CAST")
        (target as com.moloco.sdk.internal.publisher.nativead.ui.g_2).invoke(it)
    }

    /**
     * Parses the sample from byteReader and writes the result to the outputs of the target, which
     * must be a TrackOutputReader.
     */
    override fun consume(timeUs: Long, byteReader: ByteReader) {
        CaptionParser.consume(timeUs, byteReader, (target as TrackOutputReader).outputs)
    }

    /**
     * Applies one change to a listener, with target as the payload; variant selects both the
     * listener type and the callback. Variants 9 to 14 call PlayerListener methods, and 16 and 17
     * write fields on a MetricsListener. Every other value, including 15, takes the
     * DecoderCounters branch.
     */
    override fun invoke(listener: Any?) {
        when (variant) {
            9 -> (listener as PlayerListener).onMediaMetadataChanged(target as MediaMetadata)

            10 -> (listener as PlayerListener).onTrackSelectionParametersChanged(target as TrackSelectionParameters)

            11 -> (listener as PlayerListener).onCues(target as CueGroup)

            12 -> (listener as PlayerListener).onMediaMetadataChanged((target as PlayerSnapshot).player.mediaMetadata)

            13 -> (listener as PlayerListener).onMetadata(target as Metadata)

            14 -> {
                @Suppress("UNCHECKED_CAST")
                (listener as PlayerListener).onCues(target as ImmutableIterator<Cue>)
            }

            // Records the data type of the load held as target; the load-event constructor sets up
            // this variant.
            16 -> {
                val i = listener as MetricsListener
                i.loadDataType = (target as LoadData).dataType
            }

            17 -> (listener as MetricsListener).pendingError = target as PlaybackError

            else -> {
                (listener as MetricsListener).apply {
                    // Adds to the running totals rather than replacing them. For example, a
                    // listener at 5 dropped and 1000 played, given counters of 3 dropped and 120
                    // rendered buffers, ends at 8 and 1120. The target is smart-cast on the line
                    // above, so the next line reads renderedBuffers without a second cast.
                    droppedFrames += (target as DecoderCounters).droppedBuffers
                    playedFrames += target.renderedBuffers
                }
            }
        }
    }

    /**
     * Variant 1 passes the target, which must be a g_2, and the raw result to
     * AndroidAppSetIdDataSource.a. Any other variant treats the target as a YNHttpClient and the
     * result as Void?.
     */
    override fun onSuccess(result: Any?) {
        when (variant) {
            1 -> AndroidAppSetIdDataSource.a(target as com.moloco.sdk.internal.publisher.nativead.ui.g_2, result)
            else -> YNHttpClient.a(target as YNHttpClient, result as Void?)
        }
    }

    /**
     * The target must be the Application, and it is passed to HyBid.b whenever the database
     * reports a reset.
     */
    override fun onDatabaseReset() {
        HyBid.b(target as Application)
    }

    /**
     * Passes on both the id and the limit-tracking flag unchanged, either of them possibly null,
     * together with the DeviceInfo held as target.
     */
    override fun onHyBidAdvertisingIdFinish(advertisingId: String?, limitTracking: Boolean?) {
        DeviceInfo.a(target as DeviceInfo, advertisingId, limitTracking)
    }

    /**
     * Passes each created request to RequestManager.a along with the RequestManager held as
     * target.
     */
    override fun onRequestCreated(request: AdRequest) {
        RequestManager.a(target as RequestManager, request)
    }

    /**
     * The list may be null and is passed on unchanged with the TopicManager held as target.
     */
    override fun onResult(plist: List<*>?) {
        TopicManager.a(target as TopicManager, plist)
    }

    /**
     * Both branches write to the outputs of the SeiReader held as target; variant 19 uses consume,
     * and any other variant uses consumeData.
     */
    override fun consume(timeUs: Long, buffer: ParsableByteArray) {
        when (variant) {
            19 -> CaptionDecoder.consume(timeUs, buffer, (target as SeiReader).outputs)
            else -> CaptionDecoder.consumeData(timeUs, buffer, (target as SeiReader).outputs)
        }
    }

    /**
     * The when has only an else branch, so variant never changes the result; the value must be a
     * Frame and the target a FrameProcessor.
     */
    override fun accept(value: Any?) {
        when (variant) {
            else -> {
                val frame = value as Frame
                (target as FrameProcessor).run {
                    // Copies the frame's timestamp and builds the payload from the buffer and its
                    // size.
                    val encodedFrame = EncodedFrame(
                        frame.timestampUs,
                        com.explorestack.protobuf.adcom.e_2.n(frame.buffer, frame.size)
                    )
                    // The frame is queued before the timestamp check, so frames that are held back
                    // still stay in framesQueue.
                    framesQueue.add(encodedFrame)
                    val initialTimeUs = initialTimestampUs
                    // Frames earlier than a set initial timestamp are only queued, not submitted.
                    if (initialTimeUs != -9_223_372_036_854_775_807L && frame.timestampUs < initialTimeUs) return
                    // Reached when no initial timestamp is set or the frame is not earlier than
                    // it. With initialTimestampUs at 1_000_000, a frame at 900_000 is only queued,
                    // while a frame at 1_200_000 is queued and then submitted.
                    submitFrame(encodedFrame)
                }
            }
        }
    }

    /**
     * The returned insets come from AndroidWebViewContainer.b, which receives the held container,
     * the view and the incoming insets.
     */
    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        return AndroidWebViewContainer.b(target as AndroidWebViewContainer, view, compat)
    }

    /**
     * Variant 4 drives an MraidBannerController, which supports expand and collapse. Any other
     * variant drives a plain BannerController, which ignores expand requests.
     */
    override fun onEvent(event: BannerEvent) {
        when (variant) {
            4 -> {
                val method = "event=$event"
                @Suppress("UNCHECKED_CAST")
                val bannerAdapter = (target as MraidBannerController)
                MraidBannerController.log(method)

                // A null container means the controller has already been cleaned up, so the event
                // is logged and dropped before any state or listener change.
                val viewManager = bannerAdapter.webViewContainer
                if (viewManager == null) {
                    MraidBannerController.log("Received event after viewManager is cleaned up. Ignoring.")
                    return
                }

                when (event) {
                    is BannerLoadFailed -> {
                        bannerAdapter.release()
                        bannerAdapter.listener.onLoadFailed(event.error)
                    }
                    // While an expanded view exists, load and show events change neither state nor
                    // the listener, so the banner is not reported as loaded or shown a second
                    // time.
                    BannerLoaded.INSTANCE -> {
                        if (bannerAdapter.expandedViewManager == null) {
                            bannerAdapter.state = AdState.LOADED
                            bannerAdapter.listener.onLoaded()
                        }
                    }
                    is BannerShowFailed -> {
                        bannerAdapter.release()
                        bannerAdapter.listener.onShowFailed(event.error)
                    }
                    BannerShown.INSTANCE -> {
                        if (bannerAdapter.expandedViewManager == null) {
                            bannerAdapter.state = AdState.SHOWN
                            bannerAdapter.listener.onShown()
                        }
                    }
                    is BannerClicked -> {
                        bannerAdapter.listener.onClicked()
                    }
                    BannerCompleted.INSTANCE -> {
                        bannerAdapter.listener.onCompleted()
                    }
                    (BannerExpand.INSTANCE) -> {
                        // Only one expanded view is allowed at a time; a second expand request is
                        // logged and skipped, and onExpanded is not called again.
                        if (bannerAdapter.expandedViewManager != null) {
                            MraidBannerController.log("Expanding skipped as ad is already expanded.")
                        } else {
                            val vm = bannerAdapter.webViewContainer
                            if (vm != null) {
                                val activityCtx = Closeables.findContext(vm.hostView)
                                val hostContext = activityCtx ?: vm.context
                                val vmName = bannerAdapter.webViewContainer?.content ?: ""

                                // The expanded container reuses the banner container's content and
                                // the controller's environment, options and config; the content
                                // falls back to an empty string. The host context is the Context
                                // found from the host view when there is one, and otherwise the
                                // container's own context.
                                val mraidWebViewContainer = MraidWebViewContainer(
                                    hostContext,
                                    vmName,
                                    true,
                                    bannerAdapter.environment,
                                    bannerAdapter.bannerOptions,
                                    bannerAdapter.config
                                )

                                val mraidFullscreenViewManager = MraidFullscreenViewManager(
                                    mraidWebViewContainer,
                                    bannerAdapter.config,
                                    bannerAdapter.bannerOptions
                                )

                                // Storing the manager here marks the banner as expanded;
                                // BannerClose and the load and show guards all read this field.
                                bannerAdapter.expandedViewManager = mraidFullscreenViewManager

                                // The manager is registered under its id before the same id is
                                // passed to the activity start call.
                                MraidViewManagerRegistry.managers[mraidFullscreenViewManager.id] = mraidFullscreenViewManager
                                MraidFullscreenRendererActivity.a_2.a(hostContext, mraidFullscreenViewManager.id)
                                bannerAdapter.expandedContainer = mraidWebViewContainer
                            }
                            // The listener hears onExpanded even when the container is null and no
                            // expanded view was built.
                            bannerAdapter.listener.onExpanded()
                        }
                    }
                    (BannerClose.INSTANCE) -> {
                        // Close only collapses an expanded banner: it destroys the expanded view,
                        // clears the field so expand can run again, and reports onCollapsed. A
                        // close with nothing expanded is logged and ignored.
                        val expandedViewManager = bannerAdapter.expandedViewManager
                        if (expandedViewManager != null) {
                            expandedViewManager.destroy()
                            bannerAdapter.expandedViewManager = null
                            bannerAdapter.listener.onCollapsed()
                        } else {
                            MraidBannerController.log("Closing of banner is ignored.")
                        }
                    }
                    (BannerNoAction.INSTANCE) -> {
                        // no-op
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // The plain banner sets state on load and show without any expansion guard. It
                // reports close as onClosed, and the expand and no-action events change nothing.
                val method = "event=$event"
                @Suppress("UNCHECKED_CAST")
                val bannerAdapter = (target as BannerController)
                BannerController.log(method)

                val viewManager = bannerAdapter.webViewContainer
                if (viewManager == null) {
                    BannerController.log("Received event after viewManager is cleaned up. Ignoring.")
                    return
                }

                when (event) {
                    is BannerLoadFailed -> {
                        bannerAdapter.release()
                        bannerAdapter.listener.onLoadFailed(event.error)
                    }
                    BannerLoaded.INSTANCE -> {
                        bannerAdapter.state = AdStatus.LOADED
                        bannerAdapter.listener.onLoaded()
                    }
                    is BannerShowFailed -> {
                        bannerAdapter.release()
                        bannerAdapter.listener.onShowFailed(event.error)
                    }
                    BannerShown.INSTANCE -> {
                        bannerAdapter.state = AdStatus.SHOWN
                        bannerAdapter.listener.onShown()
                    }
                    BannerClicked.INSTANCE -> {
                        bannerAdapter.listener.onClicked()
                    }
                    BannerCompleted.INSTANCE -> {
                        bannerAdapter.listener.onCompleted()
                    }
                    (BannerClose.INSTANCE) -> {
                        // This path never calls release, so only the listener learns of the close.
                        bannerAdapter.listener.onClosed()
                    }
                    (BannerExpand.INSTANCE), (BannerNoAction.INSTANCE) -> {
                        // no-op
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    /**
     * Variant 24 drives an EmbeddedAdController and every other variant a FullscreenController.
     * The two handle events in the same way, apart from the guard field, the state type and the
     * closed event.
     */
    override fun onEvent(event: FullscreenEvent) {
        when (variant) {
            24 -> {
                val method = "event=$event"
                @Suppress("UNCHECKED_CAST")
                val interstitialAdapter = (target as EmbeddedAdController)
                EmbeddedAdController.log(method)

                // The embedded controller's guard is its viewManager. On a load or show failure,
                // release runs before the listener is told, so the controller is already released
                // when onLoadFailed or onShowFailed runs.
                val viewManager = interstitialAdapter.viewManager
                if (viewManager == null) {
                    EmbeddedAdController.log("Received event after controller is cleaned up. Ignoring.")
                    return
                }

                val callback = interstitialAdapter.listener
                when (event) {
                    is FullscreenLoadFailed -> {
                        interstitialAdapter.release()
                        callback.onLoadFailed(event.error)
                    }
                    FullscreenLoaded.INSTANCE -> {
                        interstitialAdapter.state = AdState.LOADED
                        callback.onLoaded()
                    }
                    is FullscreenShowFailed -> {
                        interstitialAdapter.release()
                        callback.onShowFailed(event.error)
                    }
                    FullscreenShown.INSTANCE -> {
                        interstitialAdapter.state = AdState.SHOWN
                        callback.onShown()
                    }
                    FullscreenClicked.INSTANCE -> {
                        callback.onClicked()
                    }
                    FullscreenCompleted.INSTANCE -> {
                        callback.onCompleted()
                    }
                    FullscreenClosed.INSTANCE -> {
                        // For the embedded controller, a close event only writes a log line: state
                        // does not change and the listener is not told.
                        EmbeddedAdListener.log("onClosed ignored for embedded renderer")
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                val method = "event=$event"
                @Suppress("UNCHECKED_CAST")
                val interstitialAdapter = (target as FullscreenController)
                FullscreenController.log(method)

                // The fullscreen controller's guard is its renderer rather than a view manager, so
                // events that arrive after the renderer is cleared are logged and dropped.
                val viewManager = interstitialAdapter.renderer
                if (viewManager == null) {
                    FullscreenController.log("Received event after controller is cleaned up. Ignoring.")
                    return
                }

                val callback = interstitialAdapter.listener
                when (event) {
                    is FullscreenLoadFailed -> {
                        interstitialAdapter.release()
                        callback.onLoadFailed(event.error)
                    }
                    FullscreenLoaded.INSTANCE -> {
                        interstitialAdapter.state = AdStatus.LOADED
                        callback.onLoaded()
                    }
                    is FullscreenShowFailed -> {
                        interstitialAdapter.release()
                        callback.onShowFailed(event.error)
                    }
                    FullscreenShown.INSTANCE -> {
                        interstitialAdapter.state = AdStatus.SHOWN
                        callback.onShown()
                    }
                    FullscreenClicked.INSTANCE -> {
                        callback.onClicked()
                    }
                    FullscreenCompleted.INSTANCE -> {
                        callback.onCompleted()
                    }
                    FullscreenClosed.INSTANCE -> {
                        // Unlike the embedded branch, a fullscreen close reaches the listener as
                        // onClosed, while state stays as it was.
                        callback.onClosed()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
