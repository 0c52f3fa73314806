/*
 * Drives one VAST video ad from raw content to playback. preprocessContentAsync validates the
 * content on the coroutine scope, stores the media config and a tracker, and preloads the player.
 * showContent then layers the controls onto the player view, prepares the media source and returns
 * the view for the caller to attach. Each player signal comes back through onVideoEvent, which
 * fires VAST tracking URLs, dispatches results and mirrors measurement calls to the optional
 * OmController. Shared state is the load-state flow, a one-shot completion flag and the close-view
 * timer, which cleanup resets.
 */
package ads.vast.preload

import welvatia.EventScheduler
import welvatia.ScheduledEvent
import welvatia.bindContextToHost
import ads.errors.AdError
import ads.errors.ErrorType
import ads.helpers.activityContext
import ads.omid.OmController
import vast.VastMediaConfig
import vast.VastValidator
import ads.vast.endcard.EndCardLoader
import ads.vast.events.Clicked
import ads.vast.events.Completed
import adresult.LoadFailed
import adresult.ResultDispatcher
import adresult.ShowFailed
import ads.vast.events.Shown
import app.vast.TrackingEvent
import app.vast3.VastVideoPlayerView
import ads.vast.tracking.VastEventTracker
import android.content.Context
import android.content.MutableContextWrapper
import android.view.View
import androidx.core.net.toUri
import app.log.LogCategory
import app.log.Logger
import app.uri.UriActionHandler
import app.vast.VastVideoEvent
import app.views.removeFromParent
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.aurion11.adsession.media.InteractionType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import renderer.RendererSettings
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The player view is created in init, so it exists before any content is preprocessed, and it is
 * reused across loads.
 */
class VastController(
    context: Context,
    private val adConfig: VastValidator,
    private val adView: OmController?,
    private val adParams: RendererSettings,
    private val vastEventReceiver: ResultDispatcher,
    private val scope: CoroutineScope
) {
    /**
     * Written by preprocessContentAsync. While it is null, onVideoEvent returns before any
     * tracking, dispatch or measurement work.
     */
    var vastMediaConfig: VastMediaConfig? = null
    /**
     * Like vastMediaConfig, this must be non-null before onVideoEvent does anything beyond the
     * preloaded-state update.
     */
    var eventTracker: VastEventTracker? = null
    /**
     * Made visible by progressTimer. It is added as a CLOSE_AD friendly obstruction only if it is
     * already set when VIDEO_READY arrives.
     */
    var closeView: View? = null

    /**
     * Falls back to the given context when applicationContext returns null.
     */
    private val context = context.applicationContext ?: context

    /**
     * Holds the companion content set during preprocessing, which showEndCardIfAvailable reads.
     * Null content means no end card is shown.
     */
    private val endCardController by lazy {
        EndCardController()
    }

    // Shows the close view once the configured delay has elapsed
    private val progressTimer = EventScheduler(
        scope,
        ScheduledEvent(adParams.enableClickAfter?.inWholeMilliseconds) {
            // Does nothing when closeView has not been assigned.
            closeView?.visibility = View.VISIBLE
        }
    )
    /**
     * Ensures Completed is dispatched at most once per load, even if VIDEO_COMPLETED repeats.
     * preprocessContentAsync and cleanup reset it.
     */
    private val videoCompleted = AtomicBoolean(false)
    private val videoView: VastVideoPlayerView

    init {
        // The view is built on a wrapper around the application context. Clicks and end card
        // loading ask activityContext() for an activity first and fall back to this context.
        val ctx = MutableContextWrapper(this.context.applicationContext ?: this.context)
        // Passing ::onVideoEvent routes every player event back into this controller.
        videoView = VastVideoPlayerView(ctx, ::onVideoEvent, adParams, scope)
        videoView.bindContextToHost(ctx)
    }

    /**
     * Moves from INITIALIZED to VIDEO_PRELOADING, VIDEO_PRELOADED, then VIDEO_SHOWING. It returns
     * to INITIALIZED on validation failure or cleanup.
     */
    private val _state = MutableStateFlow(AdLoadState.INITIALIZED)
    private val endCardHolder by lazy {
        EndCardController()
    }

    /**
     * Leaves vastMediaConfig, eventTracker and the end card content in place. A later
     * preprocessContentAsync overwrites them.
     */
    fun cleanup() {
        log("cleanup")
        _state.value = AdLoadState.INITIALIZED
        videoCompleted.set(false)
        progressTimer.pause()
        videoView.release()
    }

    fun onVideoEvent(event: VastVideoEvent) {
        log("onVideoEvent event=$event")
        // Launched before the null checks, so the preloaded state is recorded even without a
        // tracker. Because it is launched, it may land after the rest of this call has run.
        scope.launch {
            if (event == VastVideoEvent.VIDEO_PRELOADED) {
                _state.value = AdLoadState.VIDEO_PRELOADED
            }
        }
        // Reading the vars into locals gives stable non-null values for the whole event, even if
        // the fields are reassigned meanwhile.
        val tracker = eventTracker
        if (tracker == null) {
            log("onEvent - VastEventTracker not yet initialised")
            return
        }
        val config = vastMediaConfig
        if (config == null) {
            log("onEvent - VastMediaConfig not yet initialised")
            return
        }
        val trackingConfig = tracker.mediaConfig
        when (event) {
            // These events only affect state, or nothing at all, so no tracking fires.
            VastVideoEvent.VIDEO_PRELOADING,
            VastVideoEvent.VIDEO_PRELOADED,
            VastVideoEvent.VIDEO_PLAY -> Unit
            // Reports a load failure but leaves _state as it is.
            VastVideoEvent.VIDEO_PRELOAD_FAILED -> {
                vastEventReceiver.dispatch(LoadFailed(AdError(ErrorType.LOAD_FAILED, "VIDEO_PRELOAD_FAILED")))
            }
            // The close-view delay is counted from readiness, not from preload. The OM session
            // gets the player view plus every obstruction known at this moment.
            VastVideoEvent.VIDEO_READY -> {
                progressTimer.start()
                if (adView != null) {
                    val exoPlayerView = videoView.exoPlayerView
                    val friendlyObstructions = videoView.friendlyObstructions
                    val closeObstruction = closeView?.let { mapOf(it to FriendlyObstructionPurpose.CLOSE_AD) }
                    // On a duplicate key the close-view entry wins, because the right-hand map
                    // overrides.
                    val obstructions = friendlyObstructions + (closeObstruction ?: emptyMap())
                    adView.scope.launch {
                        adView.startSession(config, exoPlayerView, obstructions)
                    }
                }
            }
            // Impression URLs fire here, on shown rather than on start. Duration and volume are
            // read on the calling thread before the OM work is launched.
            VastVideoEvent.VIDEO_SHOWN -> {
                vastEventReceiver.dispatch(Shown)
                tracker.logEvent("onVideoShown")
                tracker.fireUrls(trackingConfig.impressionUrls)
                tracker.trackLinear(TrackingEvent.FULLSCREEN)
                val duration = videoView.duration
                if (adView != null) {
                    val volume = videoView.volume
                    adView.valvaBex?.let { valvaBex ->
                        adView.scope.launch { valvaBex.impressionOccurred() }
                    }
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.start(duration, volume) }
                    }
                }
            }
            // CREATIVE_VIEW is tracked before START, both from the same event.
            VastVideoEvent.VIDEO_STARTED -> {
                tracker.logEvent("onVideoStarted")
                tracker.trackLinear(TrackingEvent.CREATIVE_VIEW)
                tracker.trackLinear(TrackingEvent.START)
            }
            // Each quartile event fires its linear tracking event and then forwards the matching
            // OM media event when a session object exists.
            VastVideoEvent.VIDEO_FIRST_QUARTILE -> {
                tracker.logEvent("onVideoFirstQuartile")
                tracker.trackLinear(TrackingEvent.FIRST_QUARTILE)
                if (adView != null) {
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.firstQuartile() }
                    }
                }
            }
            VastVideoEvent.VIDEO_MIDPOINT -> {
                tracker.logEvent("onVideoMidpoint")
                tracker.trackLinear(TrackingEvent.MIDPOINT)
                if (adView != null) {
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.midpoint() }
                    }
                }
            }
            VastVideoEvent.VIDEO_THIRD_QUARTILE -> {
                tracker.logEvent("onVideoThirdQuartile")
                tracker.trackLinear(TrackingEvent.THIRD_QUARTILE)
                if (adView != null) {
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.thirdQuartile() }
                    }
                }
            }
            // COMPLETE tracking fires on every delivery, while the Completed dispatch is guarded.
            // Skip and close buttons are hidden so the end card can take over.
            VastVideoEvent.VIDEO_COMPLETED -> {
                if (!videoCompleted.getAndSet(true)) {
                    vastEventReceiver.dispatch(Completed)
                }
                tracker.logEvent("onVideoCompleted")
                tracker.trackLinear(TrackingEvent.COMPLETE)
                val controls = videoView.controls
                controls.skipButton.visibility = View.GONE
                controls.closeButton.visibility = View.GONE
                if (adView != null) {
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.complete() }
                    }
                }
                // End card loading touches views, so it runs on the main dispatcher.
                scope.launch(Dispatchers.Main) {
                    if (!showEndCardIfAvailable()) {
                        log("No end card after completion")
                    }
                }
            }
            // Skipping also leads to the end card but never dispatches Completed.
            VastVideoEvent.VIDEO_SKIPPED -> {
                tracker.logEvent("onVideoSkipped")
                tracker.trackLinear(TrackingEvent.SKIP)
                val controls = videoView.controls
                controls.skipButton.visibility = View.GONE
                controls.closeButton.visibility = View.GONE
                if (adView != null) {
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.skipped() }
                    }
                }
                scope.launch(Dispatchers.Main) {
                    if (!showEndCardIfAvailable()) {
                        log("No end card after skip")
                    }
                }
            }
            // Pausing stops the close-view timer. VIDEO_RESUMED restarts it.
            VastVideoEvent.VIDEO_PAUSED -> {
                progressTimer.pause()
                tracker.logEvent("onVideoPaused")
                tracker.trackLinear(TrackingEvent.PAUSE)
                if (adView != null) {
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.pause() }
                    }
                }
            }
            VastVideoEvent.VIDEO_RESUMED -> {
                progressTimer.start()
                tracker.logEvent("onVideoResumed")
                tracker.trackLinear(TrackingEvent.RESUME)
                if (adView != null) {
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.resume() }
                    }
                }
            }
            // Both mute and unmute report the current player volume to OM rather than a fixed
            // value.
            VastVideoEvent.VIDEO_MUTED -> {
                tracker.logEvent("onVideoMuted")
                tracker.trackLinear(TrackingEvent.MUTE)
                if (adView != null) {
                    val volume = videoView.volume
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.volumeChange(volume) }
                    }
                }
            }
            VastVideoEvent.VIDEO_UNMUTED -> {
                tracker.logEvent("onVideoUnmuted")
                tracker.trackLinear(TrackingEvent.UNMUTE)
                if (adView != null) {
                    val volume = videoView.volume
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.volumeChange(volume) }
                    }
                }
            }
            // A null, empty or unparsable URL returns early, so no click tracking, Clicked
            // dispatch or OM interaction happens.
            VastVideoEvent.VIDEO_CLICKED -> {
                val clickThroughUrl = config.clickThroughUrl
                if (clickThroughUrl.isNullOrEmpty()) {
                    Logger.w(LogCategory.VAST, "[VastController] No click through url present")
                    return
                }
                val uri = runCatching { clickThroughUrl.toUri() }.getOrNull()
                if (uri == null) {
                    Logger.w(LogCategory.VAST, "[VastController] Malformed click through url: $clickThroughUrl")
                    return
                }
                // Uses an activity context when one is reachable and the application context
                // otherwise. Opening follows adParams.clickMode.
                UriActionHandler.open(videoView.activityContext() ?: context, uri, adParams.clickMode)
                tracker.logEvent("onVideoClicked")
                tracker.fireUrls(trackingConfig.videoClickTrackingUrls)
                vastEventReceiver.dispatch(Clicked)
                if (adView != null) {
                    adView.mediaEvents?.let { mediaEvents ->
                        adView.scope.launch { mediaEvents.adUserInteraction(InteractionType.CLICK) }
                    }
                }
            }
            // Ends the OM session. Later OM calls from this controller rely on adView handling a
            // finished session.
            VastVideoEvent.VIDEO_CLOSED -> {
                tracker.logEvent("onVideoClosed")
                tracker.trackLinear(TrackingEvent.CLOSE)
                if (adView != null) {
                    adView.scope.launch { adView.finishSession() }
                }
            }
            // Companion tracking fires START then CREATIVE_VIEW, the reverse of the linear start
            // order.
            VastVideoEvent.END_CARD_SHOWN -> {
                tracker.logEvent("onEndCardShown")
                tracker.trackCompanion(TrackingEvent.START)
                tracker.trackCompanion(TrackingEvent.CREATIVE_VIEW)
            }
            VastVideoEvent.END_CARD_CLICKED -> {
                vastEventReceiver.dispatch(Clicked)
                tracker.logEvent("onEndCardClicked")
                // Passes null when there is no companion ad.
                tracker.fireUrls(trackingConfig.companionAd?.clickTrackingUrls)
            }
            VastVideoEvent.END_CARD_CLOSED -> {
                tracker.logEvent("onEndCardClosed")
                tracker.trackCompanion(TrackingEvent.CLOSE)
            }
            // Error URLs fire before ShowFailed is dispatched.
            VastVideoEvent.VIDEO_ERROR -> {
                tracker.logEvent("onVideoError")
                tracker.fireUrls(trackingConfig.errorUrls)
                vastEventReceiver.dispatch(ShowFailed(AdError(ErrorType.SHOW_FAILED, "VIDEO_ERROR")))
            }
        }
    }

    /**
     * The state changes synchronously, but validation runs in a coroutine. A null result resets
     * the state to INITIALIZED and dispatches LoadFailed.
     */
    fun preprocessContentAsync(content: String) {
        log("preprocessContentAsync")
        _state.value = AdLoadState.VIDEO_PRELOADING
        videoCompleted.set(false)
        scope.launch {
            val mediaConfig = adConfig.validate(content) ?: run {
                _state.value = AdLoadState.INITIALIZED
                vastEventReceiver.dispatch(LoadFailed(AdError(ErrorType.LOAD_FAILED, "VAST_VALIDATION_FAILED")))
                return@launch
            }
            // Config, tracker and end card content are assigned before preload, so events raised
            // by preloading find them set.
            vastMediaConfig = mediaConfig
            eventTracker = VastEventTracker(mediaConfig)
            endCardController.endCardContent = mediaConfig.companion
            videoView.preload(mediaConfig)
        }
    }

    /**
     * Expects preprocessing to have run, since it uses the media source the view prepared. With no
     * media source the player is not prepared.
     */
    fun showContent(): VastVideoPlayerView {
        log("showContent")
        VastVideoPlayerView.log("onShowVideo")
        val controls = videoView.controls
        val controlsContainer = controls.controlsContainer
        // Android views cannot be added while they still have a parent, so both are detached
        // before re-adding. This also puts them on top of the player.
        controlsContainer.removeFromParent()
        val closeButton = controls.closeButton
        closeButton.removeFromParent()
        videoView.addView(controlsContainer)
        // The control's close button starts hidden and is separate from closeView.
        closeButton.visibility = View.GONE
        videoView.addView(closeButton)
        videoView.mediaSource?.let { mediaSource ->
            val player = videoView.player
            player.setMediaSource(mediaSource)
            player.prepare()
        }
        videoView.eventListener(VastVideoEvent.VIDEO_PLAY)
        // Detaching the view lets the caller attach it to its own container.
        videoView.removeFromParent()
        _state.value = AdLoadState.VIDEO_SHOWING
        return videoView
    }

    // Loads the end card (reusing an already loaded one) and hands it to the OM session as the main ad view
    private suspend fun showEndCardIfAvailable(): Boolean {
        // Returns false when the media config had no companion.
        val endCardContent = endCardController.endCardContent ?: return false
        VastVideoPlayerView.log("loadEndCard")
        // Reuses an end card already loaded on the view. Otherwise it suspends until the loader's
        // callback stores the view and completes the deferred, and a null result returns false.
        val endCardView = videoView.endCardView ?: run {
            val deferred = CompletableDeferred<View?>()
            val loader = EndCardLoader(videoView.scope, videoView.settings) { loadedView ->
                videoView.endCardView = loadedView
                deferred.complete(loadedView)
            }
            // Kept on the view, alongside the loaded end card.
            videoView.endCardLoader = loader
            loader.load(videoView.activityContext() ?: videoView.context, endCardContent)
            deferred.await()
        } ?: return false
        // Returns true even without an OM controller, because the end card was still obtained.
        adView?.updateMainAdView(endCardView)
        return true
    }

    /**
     * Prefixes debug messages so they can be filtered by controller.
     */
    private fun log(s: String) {
        Logger.d(LogCategory.VAST, "[VastController] $s")
    }

}
