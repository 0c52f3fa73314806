/*
 * Turns each playback event from the video view into side effects for the ad. `handleEvent` first
 * emits the event onto a lazily created shared flow on the main thread. It then switches on the
 * event type to call the forwarder's `delete` with the matching tracking lists, drive the optional
 * measurement session's media events, dispatch numbered results through the `CallbackSender`, and
 * update view or flag state. `rendererView` and `adEventForwarder` must be set before events
 * arrive; `verificationData` must also be set for `LOAD` and `CLICK` to do anything.
 */
package app.ads.vast

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.aurion11.adsession.media.InteractionType
import com.ixtenix.inventory.renderer.common.BrowserIntentLauncher
import com.ixtenix.inventory.renderer.common.RendererSettings
import creative.OmidVerificationData
import creative.VastCreativePicker
import endcard.EndCard
import io.bidmachine.z0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ads.omid.session.OmAdSessionManager
import ads.fullscreen2.CallbackSender
import app.ads.events.AdEventForwarder
import vastmodel.VastEventType
import vast2.VastParser
import videoevent.VideoEvent
import ads.video.VideoAdView

class VastPresenter(private val activity: Activity, vastXmlContentParser: VastParser,
                    private val vastCreativePicker: VastCreativePicker,
                    private val adSessionHolder: OmAdSessionManager? = null,
                    private val rendererSettings: RendererSettings,
                    private val rendererResultReceiver: CallbackSender) {

    /**
     * Starts true because playback is assumed to be running; only `PAUSE` sets it false and only
     * `RESUME` sets it back to true.
     */
    var playing: Boolean = true

    /**
     * `handleEvent` reads this in `LOAD`, `SKIP`, `FULLSCREEN`, `MUTE` and `UNMUTE`, and
     * `finishRendering` reads it too, so it must be assigned before those run or Kotlin throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var rendererView: VideoAdView
    /**
     * Created on first access, so an `EndCard` exists only once `getEndCard` or a `COMPLETE` or
     * `SKIP` event touches it.
     */
    private val endCard = lazy { EndCard() }
    /**
     * Built on first use, on the main dispatcher; it only carries the emits to `eventFlow`, while
     * measurement calls go through the session manager's own scope.
     */
    private val scope = lazy { CoroutineScope(Dispatchers.Main) }
    var adEventForwarder: AdEventForwarder? = null
    var verificationData: OmidVerificationData? = null

    /**
     * Uses the default `MutableSharedFlow` with no replay and no buffer. Each `emit` therefore
     * waits for current subscribers, and an event emitted while nobody collects is dropped, not
     * stored.
     */
    private val eventFlow: Lazy<MutableSharedFlow<VideoEvent>> = lazy {
        MutableSharedFlow()
    }

    var closeButton: View? = null
    /**
     * Set only by `SKIP` and never reset here, so it stays true for the rest of this presenter's
     * life.
     */
    var skipped = false

    fun getEndCard() = endCard.value

    /**
     * The emit is launched before the forwarder check, so flow collectors see every event,
     * including ones the rest of this method ignores.
     */
    fun handleEvent(event: VideoEvent) {

        // Forward to the event flow
        scope.value.launch {
            eventFlow.value.emit(event)
        }

        // Diffuse to listeners
        val forwarder = this.adEventForwarder
        // With no forwarder, nothing below runs for any event: no load error dispatch, no session
        // calls and no end card.
        if (forwarder == null) {
            return
        }

        when(event) {
            VideoEvent.LOAD -> {
                // Starting the measurement session needs both the session manager and the
                // verification data; if either is null, `LOAD` does nothing more.
                val omAdSessionManager = adSessionHolder ?: return
                val verificationData = verificationData ?: return
                val mainVideoAndEndCardView = rendererView.adView

                // Merges the view's own obstructions with the close button tagged `CLOSE_AD`. For
                // example, two view entries plus a non-null close button give three entries. If
                // the button is already a key, the right-hand map wins and its purpose becomes
                // `CLOSE_AD`.
                val friendlyObstructionsMap = rendererView.friendlyObstructions +
                        (closeButton?.let { mapOf(it to FriendlyObstructionPurpose.CLOSE_AD) } ?: emptyMap());
                // Session start is launched on the manager's scope, so `handleEvent` returns
                // before the session is set up.
                omAdSessionManager.scope.launch {
                    omAdSessionManager.startAdSession(verificationData, mainVideoAndEndCardView,
                        friendlyObstructionsMap);
                }
            }

            // Load
            VideoEvent.LOAD_ERROR -> {
                val bundle = Bundle()
                // Fills the bundle with the message, and that bundle is sent with result code 1.
                z0.q(null, "Video preload failed", bundle)
                rendererResultReceiver.dispatch(1, bundle)
            }

            // Play
            VideoEvent.PLAY -> {
                // Playback start clears both the creative-view and the start tracking lists at
                // once.
                forwarder.delete(forwarder.fallbackEntries(VastEventType.CREATIVE_VIEW))
                forwarder.delete(forwarder.fallbackEntries(VastEventType.START))
            }
            VideoEvent.FIRST_QUARTILE -> {
                forwarder.delete(forwarder.fallbackEntries(VastEventType.FIRST_QUARTILE))
                // Measurement calls happen only when a session manager was passed in and it
                // currently exposes `mediaEvents`. Each call is launched on that manager's scope,
                // not run inline.
                if (adSessionHolder != null) {
                    adSessionHolder.mediaEvents?.let { mediaEvents ->
                        adSessionHolder.scope.launch { mediaEvents.firstQuartile() }
                    }
                }
            }

            VideoEvent.MID_POINT -> {
                forwarder.delete(forwarder.fallbackEntries(VastEventType.MIDPOINT))
                if (adSessionHolder != null) {
                    adSessionHolder.mediaEvents?.let { mediaEvents ->
                        adSessionHolder.scope.launch { mediaEvents.midpoint() }
                    }
                }
            }

            VideoEvent.THIRD_QUARTILE -> {
                forwarder.delete(forwarder.fallbackEntries(VastEventType.THIRD_QUARTILE))
                if (adSessionHolder != null) {
                    adSessionHolder.mediaEvents?.let { mediaEvents ->
                        adSessionHolder.scope.launch { mediaEvents.thirdQuartile() }
                    }
                }
            }

            VideoEvent.COMPLETE -> {
                // Result code 5 is dispatched before any tracking or end-card work for this event.
                rendererResultReceiver.dispatch(5, null)
                forwarder.delete(forwarder.fallbackEntries(VastEventType.COMPLETE))
                if (adSessionHolder != null) {
                    adSessionHolder.mediaEvents?.let { mediaEvents ->
                        adSessionHolder.scope.launch { mediaEvents.complete() }
                    }
                }

                // Show the end card and register it with the ad session
                if (getEndCard().endCardUrl != null) {
                    getEndCard().let { card ->
                        card.endCardUrl?.let { url -> card.videoAdView?.showEndCard(url) }
                    }
                    // Makes the view clickable only after `showEndCard` has been requested.
                    finishRendering()
                    adSessionHolder?.let { holder ->
                        val endCardView = getEndCard().videoAdView?.endCardView
                        holder.adSession?.let { session ->
                            holder.scope.launch {
                                session.registerAdView(endCardView)
                            }
                        }
                    }
                }
            }
            // Hides both skip controls, reports `skipped` to the session, and then follows the
            // same end-card path as `COMPLETE`.
            VideoEvent.SKIP -> {
                skipped = true
                forwarder.delete(forwarder.fallbackEntries(VastEventType.SKIP))

                rendererView.videoNavigation.apply {
                    skipButton.visibility = View.GONE
                    skipLabel.visibility = View.GONE
                }

                adSessionHolder?.let { holder ->
                    holder.mediaEvents?.let { mediaEvents ->
                        holder.scope.launch { mediaEvents.skipped() }
                    }
                }

                // Show the end card and register it with the ad session
                if (getEndCard().endCardUrl != null) {
                    getEndCard().let { card ->
                        card.endCardUrl?.let { url -> card.videoAdView?.showEndCard(url) }
                    }
                    finishRendering()
                    adSessionHolder?.let { holder ->
                        val endCardView = getEndCard().videoAdView?.endCardView
                        holder.adSession?.let { session ->
                            holder.scope.launch {
                                session.registerAdView(endCardView)
                            }
                        }
                    }
                }
            }
            VideoEvent.PAUSE -> {
                playing = false
                forwarder.delete(forwarder.fallbackEntries(VastEventType.PAUSE))
                adSessionHolder?.let { holder ->
                    holder.mediaEvents?.let { mediaEvents ->
                        holder.scope.launch { mediaEvents.pause() }
                    }
                }
            }
            VideoEvent.RESUME -> {
                playing = true
                forwarder.delete(forwarder.fallbackEntries(VastEventType.RESUME))
                adSessionHolder?.let { holder ->
                    holder.mediaEvents?.let { mediaEvents ->
                        holder.scope.launch { mediaEvents.resume() }
                    }
                }
            }
            VideoEvent.CLICK -> {
                val verificationData = verificationData
                if (verificationData != null) {
                    // A null or empty click-through URL, or one that `Uri.parse` throws on, ends
                    // `CLICK` with no browser launch, no tracking and no dispatch.
                    val clickThroughUrl = verificationData.clickThrough ?: return
                    if (clickThroughUrl.isEmpty()) {
                        // Nothing to do
                        return
                    }

                    val uri: Uri?
                    try {
                        uri = Uri.parse(clickThroughUrl)
                    } catch (e: Throwable) {
                        return
                    }

                    if (uri == null) {
                        // Nothing to do
                        return;
                    }

                    // The browser is launched first, and the click tracking and result code 4
                    // follow only if that call returns normally.
                    BrowserIntentLauncher.launchActionView(activity, uri, rendererSettings)

                    // Casts the forwarder's `delegate` to `OmidVerificationData`; if it is some
                    // other type, the cast throws.
                    adEventForwarder?.delete(
                        (adEventForwarder?.delegate as OmidVerificationData).clickTrackings
                    )
                    rendererResultReceiver.dispatch(4, null)

                    adSessionHolder?.let { holder ->
                        holder.mediaEvents?.let { mediaEvents ->
                            holder.scope.launch { mediaEvents.adUserInteraction(InteractionType.CLICK) }
                        }
                    }
                }
            }
            VideoEvent.END_CARD_CLICK -> {
                // End-card clicks dispatch the same code 4 as video clicks. Tracking is cleared
                // only when the delegate has a `companion`.
                rendererResultReceiver.dispatch(4, null)
                adEventForwarder?.let { eventForwarder ->
                    (eventForwarder.delegate as OmidVerificationData).companion?.let {
                        eventForwarder.delete(it.clickTrackings)
                    }
                }
            }
            VideoEvent.FULLSCREEN -> {
                // Besides code 2 and the fullscreen tracking lists, this is the one place that
                // calls `start` on the media events, using the duration and volume read at this
                // moment.
                rendererResultReceiver.dispatch(2, null)
                adEventForwarder?.let {
                    it.delete((it.delegate as OmidVerificationData).fullscreenTrackings)
                    it.delete(it.fallbackEntries(VastEventType.FULLSCREEN))
                }

                val duration = rendererView.creativeMetadataContext.duration
                adSessionHolder?.let { holder ->
                    val volume = rendererView.creativeMetadataContext.volume
                    holder.mediaEvents?.let { mediaEvents ->
                        holder.scope.launch { mediaEvents.start(duration, volume) }
                    }
                }
            }

            VideoEvent.FINISH_PLAYER -> {
                // Clears only the close tracking list; finishing the ad session is launched and
                // does nothing if the holder has no `adSession`.
                forwarder.delete(forwarder.fallbackEntries(VastEventType.CLOSE))
                adSessionHolder?.let { holder ->
                    holder.scope.launch {
                        holder.adSession?.finish()
                    }
                }
            }
            VideoEvent.ERROR -> {
                // Clears the delegate's error tracking list before dispatching code 3 with the
                // player error bundle.
                adEventForwarder?.delete(
                    (adEventForwarder?.delegate as OmidVerificationData).errorTrackings
                )
                val bundle = Bundle()
                z0.q(null, "VideoPlayer error", bundle)
                rendererResultReceiver.dispatch(3, bundle)
            }

            VideoEvent.END_CARD_IMPRESSION -> {
                // Both companion lists are cleared for this event, start first and then creative
                // view.
                adEventForwarder?.let {
                    it.delete(it.companionEntries(VastEventType.START))
                    it.delete(it.companionEntries(VastEventType.CREATIVE_VIEW))
                }
            }

            VideoEvent.END_CARD_CLOSE -> {
                adEventForwarder?.let {
                    it.delete(it.companionEntries(VastEventType.CLOSE))
                }
            }

            VideoEvent.MUTE -> {
                forwarder.delete(forwarder.fallbackEntries(VastEventType.MUTE))
                adSessionHolder?.let { holder ->
                    val volume = rendererView.creativeMetadataContext.volume
                    holder.mediaEvents?.let { mediaEvents ->
                        holder.scope.launch { mediaEvents.volumeChange(volume) }
                    }
                }
            }
            VideoEvent.UNMUTE -> {
                forwarder.delete(forwarder.fallbackEntries(VastEventType.UNMUTE))
                adSessionHolder?.let { holder ->
                    val volume = rendererView.creativeMetadataContext.volume
                    holder.mediaEvents?.let { mediaEvents ->
                        holder.scope.launch { mediaEvents.volumeChange(volume) }
                    }
                }
            }

            else -> {
                /* no-op */
            }
        }
    }

    fun finishRendering() {
        // Called only from the end-card branches of `COMPLETE` and `SKIP`; nothing in this class
        // sets `clickable` back to false.
        rendererView.clickable = true
    }
}
