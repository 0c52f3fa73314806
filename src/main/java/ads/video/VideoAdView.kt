/*
 * Full-screen ad view that plays a preloaded MediaSource in an ExoPlayer, reports playback events
 * through VideoEventHandler, and can replace the video with an inline end card. onPreloaded stores
 * the source and signals resultReceiver. start then adds the navigation overlays, applies
 * safe-area margins, prepares the player and launches quartile tracking, so it needs onPreloaded
 * first or nothing is played. pause and resume share pausedPositionMillis to seek back and restart
 * the single tracking job. showEndCard, a player error or release stop the player, and all
 * background work runs on one Main-dispatcher scope.
 */
package ads.video

import valvabex.AdEventListener
import adview.BaseAdView
import adview.CreativeMetadata
import android.app.Activity
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import app.tracing.DefaultPerformanceTracker
import app.tracing.TraceMode
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.ixtenix.inventory.renderer.common.RendererSettings
import app.mraid.EndCardMode
import app.mraid.EndCardRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.VideoNavigation
import navigation.VideoNavigationHost
import profiling.Performance
import quartile.QuartileTracker
import renderer.ResultReceiver
import tracenames.TraceIds
import videoevents.VideoEvent
import viewutil.markViewsAsTransparent
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class VideoAdView(
    context: Activity,
    private val eventListener: AdEventListener?,
    private val rendererSettings: RendererSettings,
    private val videoCacheHelper: VideoCacheHelper,
    private val resultReceiver: ResultReceiver,
) :
    BaseAdView(context), VideoNavigationHost {

    override var endCardView: View? = null
    /**
     * Null until onPreloaded succeeds; start only prepares the player when it is set.
     */
    private var cacheResult: MediaSource? = null

    /**
     * Set once by showEndCard; it blocks a second end card and any later resume.
     */
    private var endCardShown = false
    /**
     * Turns true only in start after a media source was prepared, so taps before playback emit no
     * click event.
     */
    private var clickable = false
    private var endCardRenderer: EndCardRenderer? = null
    private val isSkipDialogShown = false

    override val videoNavigation: VideoNavigation by lazy { VideoNavigation(context, this) }
    val videoPlayer: VideoEventHandler by lazy { VideoEventHandler(eventListener) }
    /**
     * Shared by the quartile tracker, the end card renderer and the release launches, all on the
     * main thread.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }

    /**
     * Negative means never paused: getVideoLeftSecs then uses the full duration, and resume
     * requires a positive value.
     */
    private var pausedPositionMillis = -1.seconds

    private val exoPlayer: ExoPlayer
    private val playerView: PlayerView

    init {
        val buildTracker = Performance.tracker() as DefaultPerformanceTracker
        val buildTraceId = TraceIds.create("ExoPlayerBuild", buildTracker.traceCounter.getAndIncrement())
        buildTracker.beginTrace(buildTraceId, "ExoPlayerBuild", TraceMode.SYNC)
        // The try/finally ends the trace even when building the player throws.
        val newPlayer = try {
            ExoPlayer.Builder(context).build()
        } finally {
            buildTracker.endTrace(buildTraceId, "ExoPlayerBuild")
        }
        exoPlayer = newPlayer.apply {
            // Playback starts as soon as start prepares the media source, without a separate play
            // call.
            playWhenReady = true
            addListener(object : Player.Listener {
                // Any playback error is reported as VIDEO_CLOSED and tears down the player,
                // tracking, end card and cache.
                override fun onPlayerError(error: PlaybackException) {
                    closePlayerView()
                }
            })
        }

        val viewTracker = Performance.tracker() as DefaultPerformanceTracker
        val viewTraceId = TraceIds.create("ExoPlayerView", viewTracker.traceCounter.getAndIncrement())
        viewTracker.beginTrace(viewTraceId, "ExoPlayerView", TraceMode.SYNC)
        val newPlayerView = try {
            PlayerView(context, null)
        } finally {
            viewTracker.endTrace(viewTraceId, "ExoPlayerView")
        }
        playerView = newPlayerView.apply {
            player = exoPlayer
            useController = false
            // Returning false leaves the touch unconsumed; only ACTION_DOWN counts as a click.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && !isSkipDialogShown) {
                    onVideoClicked()
                }
                false
            }
        }

        layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        addView(playerView)
        setBackgroundColor(Color.BLACK)
    }

    /**
     * Lazy, so it is created by whichever of start, pause, resume or release touches it first; it
     * reads duration and time left through the lambdas below.
     */
    private val quartileTracker: QuartileTracker by lazy {
        QuartileTracker(
            exoPlayer,
            scope,
            { durationMillis(it) },
            { getVideoLeftSecs(it) },
        )
    }

    /**
     * Initialized after init, so playerView is already assigned here.
     */
    override val adView: View = playerView

    /**
     * Emits caching-ended before preloaded, then reports result code 0 with no data to the
     * receiver.
     */
    fun onPreloaded(result: MediaSource) {
        cacheResult = result
        videoPlayer.onEvent(VideoEvent.VIDEO_CACHING_ENDED)

        videoPlayer.onEvent(VideoEvent.VIDEO_PRELOADED)
        resultReceiver.onReceiveResult(0, null)
    }

    /**
     * Only emits the failure event; cacheResult stays null, so a later start prepares no media.
     */
    fun onPreloadFailed(error: Throwable) {
        videoPlayer.onEvent(VideoEvent.VIDEO_PRELOAD_FAILED)
        error.message
    }

    private fun closePlayerView() {
        videoPlayer.onEvent(VideoEvent.VIDEO_CLOSED)
        release()
    }

    private fun durationMillis(player: ExoPlayer): Duration = player.duration.milliseconds

    /**
     * Example: a 30000 ms video paused at 12500 ms leaves 17.5 s, truncated to 17; if never paused
     * it returns 30.
     */
    private fun getVideoLeftSecs(player: ExoPlayer): Int =
        (if (pausedPositionMillis.isNegative()) {
            player.duration.milliseconds
        } else {
            player.duration.milliseconds - pausedPositionMillis
        }).inWholeSeconds.toInt()

    private fun onVideoClicked() {
        if (clickable) {
            videoPlayer.onEvent(VideoEvent.VIDEO_CLICKED)
        }
    }

    override val creativeMetadataContext: CreativeMetadata
        get() {
            // Read live from the player on every access, with the duration in milliseconds as a
            // float.
            val duration = exoPlayer.duration.toFloat()
            val volume = exoPlayer.volume
            return CreativeMetadata(duration, volume)
        }

    /**
     * Declares the top container and skip button as friendly obstructions so viewability
     * measurement does not count them as covering the ad.
     */
    override val friendlyObstructions: Map<View, FriendlyObstructionPurpose>
        get() {
            return videoNavigation.run {
                mapOf(
                    topContainer to FriendlyObstructionPurpose.OTHER,
                    skipButton to FriendlyObstructionPurpose.VIDEO_CONTROLS,
                )
            }
        }

    /**
     * Player and cache release are posted to the main scope, while the tracking job and end card
     * are torn down immediately.
     */
    fun release() {
        scope.launch(Dispatchers.Main) { exoPlayer.release() }
        quartileTracker.job?.cancel()
        endCardRenderer?.destroy()
        scope.launch(Dispatchers.Main) { videoCacheHelper.releaseCache() }
    }

    /**
     * Builds an INLINE renderer whose close callback runs closePlayerView, stops the video and
     * tracking, and stacks the end card view full size above the player.
     */
    fun showEndCard(data: String?) {
        if (!endCardShown) {
            val renderer =
                EndCardRenderer(scope, EndCardMode.INLINE, rendererSettings) { closePlayerView() }
            renderer.load(context as Activity, data)
            endCardRenderer = renderer
            endCardShown = true
            // Keeps the video surface black once playback stops behind the end card.
            playerView.videoSurfaceView?.setBackgroundColor(Color.BLACK)
            scope.launch(Dispatchers.Main) { exoPlayer.release() }
            quartileTracker.job?.cancel()
            endCardView = endCardRenderer?.show(context as Activity)?.apply {
                layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
            endCardView?.let { addView(it) }
        }
    }

    fun setMuted(isMuted: Boolean) {
        // Emits the mute or unmute event, then sets volume to 0 or 1.
        val volume = if (isMuted) {
            videoPlayer.onEvent(VideoEvent.VIDEO_MUTED)
            0f
        } else {
            videoPlayer.onEvent(VideoEvent.VIDEO_UNMUTED)
            1f
        }
        exoPlayer.volume = volume
    }

    fun pause() {
        // Does nothing unless the player is playing; a stored position already at or past the
        // duration also ends it early.
        if (exoPlayer.isPlaying) {
            if (pausedPositionMillis >= exoPlayer.duration.milliseconds) {
                return
            }
            (playerView.videoSurfaceView as? GLSurfaceView)?.onPause()
            // Saved so resume can seek back here and getVideoLeftSecs can count down from it.
            pausedPositionMillis = exoPlayer.currentPosition.milliseconds
            exoPlayer.playWhenReady = false
            videoPlayer.onEvent(VideoEvent.VIDEO_PAUSED)
            quartileTracker.job?.cancel()
        }
    }

    fun resume() {
        // Skipped after the end card or before any pause, since pausedPositionMillis is then
        // negative or zero.
        if (!endCardShown && pausedPositionMillis.isPositive()) {
            if (pausedPositionMillis >= exoPlayer.duration.milliseconds) {
                return
            }
            (playerView.videoSurfaceView as? GLSurfaceView)?.onResume()
            exoPlayer.seekTo(pausedPositionMillis.inWholeMilliseconds)
            exoPlayer.playWhenReady = true
            videoPlayer.onEvent(VideoEvent.VIDEO_RESUMED)
            val tracker = quartileTracker
            // Cancelling before relaunching keeps exactly one progress coroutine alive.
            tracker.job?.cancel()
            tracker.job = tracker.scope.launch { tracker.trackProgress() }
        }
    }

    fun start() {
        val navigation = videoNavigation
        // Add overlays
        navigation.skipButton.markViewsAsTransparent()
        navigation.topContainer.markViewsAsTransparent()
        addView(navigation.skipButton)
        // The top container is added hidden; only the skip button is visible at start.
        navigation.topContainer.isVisible = false
        addView(navigation.topContainer)

        videoNavigation.run {
            // When safe-area margins exist, each side is added to the view's current margin, e.g.
            // left margin 16 plus inset 24 becomes 40; the layout params must be
            // MarginLayoutParams or the cast throws.
            rendererSettings.safeAreaMargins?.apply {
                listOf(topContainer, skipButton, closeButton).forEach { view ->
                    (view.layoutParams as ViewGroup.MarginLayoutParams).run {
                        setMargins(
                            leftMargin + left,
                            topMargin + top,
                            rightMargin + right,
                            bottomMargin + bottom,
                        )
                        view.layoutParams = this
                    }
                }
            }
        }
        // Preparing and quartile tracking happen only when a preloaded source exists.
        cacheResult?.let { mediaSource ->
            (Performance.tracker() as DefaultPerformanceTracker).trace("ExoPlayerPrepare") {
                exoPlayer.apply {
                    setMediaSource(mediaSource)
                    prepare()
                }
            }
            clickable = true
            val tracker = quartileTracker
            tracker.job?.cancel()
            tracker.job = tracker.scope.launch { tracker.trackProgress() }
        }
        // Emitted even when no media source was prepared.
        videoPlayer.onEvent(VideoEvent.VIDEO_PLAY)
    }
}
