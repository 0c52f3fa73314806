/*
 * Hosts an ExoPlayer inside a full-size PlayerView and drives one inline video ad from preload to
 * end card. A preloaded MediaSource arrives through onPreloaded. play attaches the navigation
 * views and prepares that source. pause and resume save resumePosition and seek back to it, and
 * loadEndCard stops playback and lays an MRAID end card over the video. Playback milestones go out
 * as VastVideoEvent values through videoPlayer.listener, while QuartileTracker works on the shared
 * main-thread scope. release stops and frees the player, tracker and renderer.
 */
package app.video

import app.mraid.MraidRenderer
import app.mraid.Placement
import app.overlay.ClickCallback
import app.overlay.CreativeView
import app.overlay.FloatingButtonPanel
import app.creative.BaseAdView
import app.creative.CreativeMetadata
import app.tracking.QuartileTracker
import app.vast.VastVideoEvent
import android.app.Activity
import android.graphics.Color
import android.os.ResultReceiver
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.ixtenix.inventory.renderer.common.RendererSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import listeners.ListenerAdapter
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

@OptIn(UnstableApi::class)
internal class InlineVideoView(
    context: Activity,
    private val videoListener: (VastVideoEvent) -> Unit,
    private val rendererSettings: RendererSettings,
    private val videoCacheHelper: VideoCacheHelper,
    private val resultReceiver: ResultReceiver
) : BaseAdView(context), CreativeView, ClickCallback {

    override var endCardView: View? = null

    private var mediaSource: MediaSource? = null

    /**
     * Set only by loadEndCard; once it is true, a second end card load and any later resume are
     * ignored.
     */
    private var started = false

    // Clicks are only reported once this is set.
    internal var ready = false

    private var endCardRenderer: MraidRenderer? = null

    override val videoNavigation: FloatingButtonPanel by lazy {
        FloatingButtonPanel(this, context)
    }

    val videoPlayer by lazy {
        VideoEventReporter(videoListener)
    }

    /**
     * Player stop and release, the tracker and the end-card renderer all share this scope, which
     * runs on the main thread because MainScope uses Dispatchers.Main.
     */
    private val scope: CoroutineScope by lazy {
        MainScope()
    }

    // Negative until playback has been paused at least once.
    internal var resumePosition: Duration = (-1).seconds

    /**
     * playWhenReady is set before any source exists, so playback starts by itself as soon as play
     * prepares the preloaded source.
     */
    private val player = ExoPlayer.Builder(context)
        .build()
        .apply {
            playWhenReady = true
            addListener(PlayerListener(this@InlineVideoView, this))
        }

    private val playerView = PlayerView(context, null).apply {
        setPlayer(this@InlineVideoView.player)
        setUseController(false)
        // Touches go to VideoTouchListener, since the built-in controller UI is turned off on the
        // line above.
        setOnTouchListener(VideoTouchListener(this@InlineVideoView))
    }

    init {
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(playerView)
        setBackgroundColor(Color.BLACK)
    }

    /**
     * The duration and time-left lambdas are evaluated on each call, so the tracker reads the
     * current player and resumePosition values. Because it is lazy, it is first created by
     * whichever of resume, pause, loadEndCard or release touches it first.
     */
    internal val quartileTracker by lazy {
        QuartileTracker(player, scope, { durationMillis(player) }, { getVideoLeftSecs(player) }, videoPlayer.listener)
    }

    override val adView: View = playerView

    internal val isSkipDialogShown = false

    internal fun closePlayerView() {
        videoPlayer.listener.invoke(VastVideoEvent.VIDEO_CLOSED)
        release()
    }

    internal fun durationMillis(player: ExoPlayer): Duration {
        return player.duration.milliseconds
    }

    /**
     * Counts from the full duration until the first pause, then from resumePosition, which is not
     * updated while playing. The result is truncated to whole seconds: a 30 000 ms video paused at
     * 12 400 ms leaves 17 600 ms, which gives 17.
     */
    internal fun getVideoLeftSecs(player: ExoPlayer): Int {
        val remaining = if (resumePosition.isNegative()) {
            durationMillis(player)
        } else {
            durationMillis(player) - resumePosition
        }
        return remaining.toLong(DurationUnit.SECONDS).toInt()
    }

    internal fun onVideoClicked() {
        if (ready) {
            videoPlayer.listener.invoke(VastVideoEvent.VIDEO_CLICKED)
        }
    }

    fun play() {
        val hintText = videoNavigation.badge

        (hintText.parent as? ViewGroup)?.removeView(hintText)
        val closeButton = videoNavigation.layout
        (closeButton.parent as? ViewGroup)?.removeView(closeButton)

        addView(hintText)
        // The close layout is added but starts hidden.
        closeButton.visibility = View.GONE
        addView(closeButton)

        // Shift the navigation views by the configured margins.
        val margins = rendererSettings.insets
        if (margins != null) {
            for (view in listOf<View>(videoNavigation.layout, videoNavigation.badge, videoNavigation.button)) {
                // The cast throws if a view's params carry no margins. The insets are added to the
                // current margins, so each call to play adds them once more.
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(
                    params.leftMargin + margins.left,
                    params.topMargin + margins.top,
                    params.rightMargin + margins.right,
                    params.bottomMargin + margins.bottom
                )
                view.layoutParams = params
            }
        }

        // Without a preloaded source nothing is prepared, but VIDEO_PLAY is still reported. The
        // true flag resets the position to the start.
        mediaSource?.let { preloadedSource ->
            player.setMediaSource(preloadedSource, true)
            player.prepare()
        }
        videoPlayer.listener.invoke(VastVideoEvent.VIDEO_PLAY)
    }

    fun release() {
        // Stop and release are queued in that order on the main thread and run after this method
        // returns, while the tracker and end-card renderer are stopped right away.
        scope.launch(Dispatchers.Main) {
            player.stop()
        }
        quartileTracker.stop()
        endCardRenderer?.release()
        scope.launch(Dispatchers.Main) {
            player.release()
        }
    }

    fun resume() {
        // An end card has replaced the video, so there is nothing to resume.
        if (started) return
        // Only a saved position inside the video counts: the initial -1 s, zero, or a position at
        // or past the end leaves the player untouched.
        if (resumePosition.isPositive() && resumePosition < player.duration.milliseconds) {
            val surface = playerView.videoSurfaceView
            // A GLSurfaceView must be told of pause and resume so that its rendering thread stays
            // in step.
            if (surface is GLSurfaceView) {
                surface.onResume()
            }
            player.seekTo(resumePosition.inWholeMilliseconds)
            player.playWhenReady = true
            videoPlayer.listener.invoke(VastVideoEvent.VIDEO_RESUMED)
            quartileTracker.start()
        }
    }

    fun pause() {
        // Skipped when already paused, so a double pause neither overwrites resumePosition nor
        // reports VIDEO_PAUSED twice.
        if (player.playWhenReady && resumePosition < player.duration.milliseconds) {
            val surface = playerView.videoSurfaceView
            if (surface is GLSurfaceView) {
                surface.onPause()
            }
            resumePosition = player.currentPosition.milliseconds
            player.playWhenReady = false
            videoPlayer.listener.invoke(VastVideoEvent.VIDEO_PAUSED)
            quartileTracker.stop()
        }
    }

    fun loadEndCard(endCardHTML: String) {
        // Runs at most once; later calls return without building another renderer.
        if (started) return
        val renderer = MraidRenderer(scope, Placement.INLINE, rendererSettings, ListenerAdapter(this))
        renderer.load(context as Activity, endCardHTML)
        endCardRenderer = renderer
        started = true
        playerView.videoSurfaceView?.setBackgroundColor(Color.BLACK)
        scope.launch(Dispatchers.Main) {
            player.stop()
        }
        quartileTracker.stop()

        // The end card fills the view and is added last, so it sits above the player and
        // navigation views.
        endCardView = endCardRenderer?.show(context as Activity)?.apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        endCardView?.let { addView(it) }
    }

    fun onPreloaded(source: MediaSource) {
        mediaSource = source
        videoPlayer.listener.invoke(VastVideoEvent.VIDEO_CACHING_ENDED)
        videoPlayer.listener.invoke(VastVideoEvent.VIDEO_PRELOADED)
        // Result code 0 with no bundle tells the receiver's owner that the video is ready.
        resultReceiver.send(0, null)
    }

    fun onPreloadFailed(e: Throwable) {
        // The throwable is not passed on; only the event is reported.
        videoPlayer.listener.invoke(VastVideoEvent.VIDEO_PRELOAD_FAILED)
    }

    override val creativeMetadataContext: CreativeMetadata
        get() = CreativeMetadata(player.duration.toFloat(), player.volume)

    override val friendlyObstructions: Map<View, FriendlyObstructionPurpose>
        get() = videoNavigation.let {
            mapOf(
                it.layout to FriendlyObstructionPurpose.OTHER,
                it.badge to FriendlyObstructionPurpose.VIDEO_CONTROLS
            )
        }

    override fun setMuted(isMuted: Boolean) {
        // The event fires before the volume changes, and unmuting always sets the volume to 1.0.
        val newVolume = if (isMuted) {
            videoPlayer.listener.invoke(VastVideoEvent.VIDEO_MUTED)
            0.0f
        } else {
            videoPlayer.listener.invoke(VastVideoEvent.VIDEO_UNMUTED)
            1.0f
        }
        player.volume = newVolume
    }
}
