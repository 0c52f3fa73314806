package ads.schedule

import android.content.Context
import android.opengl.GLSurfaceView
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.ExoPlayer
import com.google.common.collect.ImmutableList
import com.google.ads.interactivemedia.v3.impl.ImaSdkSettingsImpl
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType
import com.google.ads.interactivemedia.v3.impl.n_2
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView
import app.dispatch6.MultiRoleHolder
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker as Tracker
import player.PlayerConfig
import kotlin.time.Duration.Companion.seconds

/**
 * Lifecycle-aware controller that ties the content player to the IMA ad lifecycle.
 *
 * On [onStart] it creates the player, binds it to the view and hands it to the
 * [ImaAdController]. On [onPause]/[onResume] it pauses and resumes ads or content.
 * On [onStop] it saves the player state and releases the player.
 *
 * @property context Context used to build the player.
 * @property playerView The view showing content and ads.
 * @property lifecycleOwner The lifecycle owner this controller observes.
 * @property onPlayerChanged Invoked with the new player when it is created in
 *   [onStart], and with `null` when it is released in [savePlayerState].
 */
class PlaybackLifecycleController(
    private val context: Context,
    private val playerView: FelisPlayerView,
    private val lifecycleOwner: LifecycleOwner,
    sdkSettings: ImaSdkSettingsImpl,
    tracker: Tracker,
    onPostRollFinished: () -> Unit,
    onAdPlayingChanged: () -> Unit,
    private val onPlayerChanged: (ExoPlayer?) -> Unit,
) : DefaultLifecycleObserver {

    /**
     * Null from savePlayerState until the next onStart. onStart returns early while it is set, so
     * only one player exists at a time.
     */
    @JvmField var player: ExoPlayer? = null
    /**
     * These fields are captured in savePlayerState and re-applied in onStart. Before the first
     * save they give no media item, position 0, not playing, volume 1 and repeat mode 0.
     */
    @JvmField var lastMediaItem: MediaItem? = null
    private var lastPosition: Long = 0L
    private var playWhenReady = false

    /** Whether playback was active when [onPause] was called. */
    private var wasPlayingBeforePause = false
    private var repeatMode: Int = 0
    private var volume: Float = 1f

    /** The currently active [PlayerConfig], set via [setConfig]. */
    private var config: PlayerConfig? = null

    /**
     * The lambda reads config on each call, so a later setConfig is seen without rebuilding the
     * scheduler.
     */
    private val scheduler = MultiRoleHolder(29, tracker) { config?.adSchedule }

    private val adManager = ImaAdController(
        context = context,
        playerView = playerView,
        lifecycleOwner = lifecycleOwner,
        sdkSettings = sdkSettings,
        // Supply the active config's ad schedule for IMA requests.
        adScheduleProvider = { config?.adSchedule },
        callbacks = Callbacks(
            onAdEvent = { adEvent -> scheduler.handleMessage("onAdEvent", adEvent) },
            onAdError = { showPlaybackNotification(context, "Ad Error: ${it.error.message}") },
            onPostRollFinished = onPostRollFinished,
            onAdPlayingChanged = onAdPlayingChanged,
        ),
    )

    init {
        // Clicking the replay button calls our [replay] method.
        playerView.onReplay = ::replay

        // When the user finishes seeking, sync the ad player.
        playerView.onResumeAfterScrubbing = adManager::resumeAfterScrubbing

        // Paired with the removeObserver call in release.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    // -- Replay ----------------------------------------------------------------

    /**
     * Restarts content from the beginning, re-applying the ad schedule
     * through [ImaAdController.setSchedule] with `force = true`.
     */
    private fun replay() {
        // Replay does nothing when there is no player or it has no current media item.
        val currentPlayer = player ?: return
        val mediaItem = currentPlayer.currentMediaItem ?: return
        // The player is detached while it is reset and reattached at the end, after the schedule
        // is re-applied.
        adManager.setPlayer(null)
        currentPlayer.pause()
        currentPlayer.setMediaItem(mediaItem)
        currentPlayer.prepare()
        // Unlike setConfig, this passes force = true. With no config, every value is null or
        // false.
        adManager.setSchedule(
            schedule = config?.adSchedule,
            force = true,
            vmapUrl = config?.vmapUrl,
            skipVmapPreRoll = config?.skipVmapPreRoll ?: false,
        )
        adManager.setPlayer(currentPlayer)
        // Skip content playback while in an ad break.
        if (!adManager.inAdBreak) currentPlayer.play()
        // Called whether or not content was started, so the ad side is resumed as well.
        adManager.onResume()
    }

    // -- Release ---------------------------------------------------------------

    /**
     * Releases all resources: removes the lifecycle observer, saves and
     * releases the player, and tears down the ad manager and its views.
     */
    fun release() {
        // Cleared first so the view can no longer call back into this controller during teardown.
        playerView.onReplay = null
        playerView.onResumeAfterScrubbing = null
        lifecycleOwner.lifecycle.removeObserver(this)
        // Saves and releases the content player before the ad manager is torn down. It does
        // nothing if there is no player.
        savePlayerState()

        // Set before teardown so AdLoadedListener and AdErrorListener drop any event that still
        // arrives.
        adManager.stopped = true
        adManager.setPlayer(null)
        // A null token removes every pending callback and message on this handler, including
        // queued progress polls.
        adManager.handler.removeCallbacksAndMessages(null)
        adManager.clearAdState()
        adManager.destroyAdsManager()

        val adsLoader = adManager.adsLoader
        if (adsLoader != null) {
            val loadedListeners = adsLoader.f
            // This controller is unregistered from the loader before the loader's lists are
            // cleared.
            loadedListeners.remove(adManager)
            val errorListeners = adsLoader.e
            (errorListeners.b as MutableList<Any?>).remove(adManager)
            adsLoader.k.a?.removeAllViews()
            val bridge = adsLoader.c
            if (bridge != null) {
                val bridgeHandlerOwner = bridge.e
                bridgeHandlerOwner.b.post(n_2(bridgeHandlerOwner))
            }
            adsLoader.g.clear()
            loadedListeners.clear()
            (errorListeners.b as MutableList<Any?>).clear()
            adsLoader.h.clear()
            val cache = adsLoader.p.c
            cache.a.clear()
            cache.d = 0
        }
        // Nulling the loader makes a second release skip this block.
        adManager.adsLoader = null

        val adPlayback = adManager.adPlaybackController
        // The released flag keeps the ad players from being released twice.
        if (!adPlayback.released) {
            adPlayback.releasePlayers()
            adPlayback.released = true
            adPlayback.callbacks.clear()
        }

        val adPlayerView = adManager.adPlayerView
        adPlayerView.setPlayer(null)
        adManager.playerView.adViewGroup.removeView(adPlayerView)
    }

    // -- State -----------------------------------------------------------------

    /**
     * Saves the current player state (media item, position,
     * parameters) so it can be restored in [onStart], then releases the player.
     */
    fun savePlayerState() {
        // No-op without a player, so onStop after release or a repeated stop is harmless.
        val currentPlayer = player ?: return
        // All state is read before T() at the end, which releases the player.
        lastMediaItem = currentPlayer.currentMediaItem
        lastPosition = currentPlayer.currentPosition
        playWhenReady = currentPlayer.playWhenReady
        volume = currentPlayer.volume
        repeatMode = currentPlayer.repeatMode
        val surface = playerView.videoSurfaceView
        // Paired with surface.onResume() in onStart.
        if (surface is GLSurfaceView) surface.onPause()
        // Every holder drops the player before it is released.
        playerView.setPlayer(null)
        onPlayerChanged(null)
        adManager.setPlayer(null)
        currentPlayer.release()
        player = null
    }

    /**
     * Stores the [PlayerConfig] (so that replay can access the ad schedule)
     * and forwards its [PlayerConfig.adSchedule] and [PlayerConfig.vmapUrl]
     * to the IMA manager.
     *
     * This does **not** reset the playback position.
     */
    fun setConfig(config: PlayerConfig) {
        // Stored before setSchedule, so the scheduler and adScheduleProvider lambdas already see
        // the new config.
        this.config = config
        adManager.setSchedule(
            schedule = config.adSchedule,
            vmapUrl = config.vmapUrl,
            skipVmapPreRoll = config.skipVmapPreRoll,
        )
    }

    // -- Lifecycle callbacks ---------------------------------------------------

    override fun onPause(owner: LifecycleOwner) {
        // Read before pausing, because pausing changes the play-when-ready state.
        wasPlayingBeforePause = player?.playWhenReady == true

        if (adManager.isAdPlaying) {
            // With no ads manager, nothing is paused here.
            adManager.adsManager?.g(MsgType.pause)
        }

        if (!adManager.isAdPlaying) {
            // Content player only pauses when no ad is playing.
            player?.pause()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        adManager.onResume()
        // Content restarts only if it was playing at onPause and no ad break is active after
        // adManager.onResume().
        if (!adManager.inAdBreak && wasPlayingBeforePause) {
            val currentPlayer = player
            // 4: playback has ended.
            if (currentPlayer == null || currentPlayer.playbackState != 4) {
                player?.play()
            }
        }
        // Cleared so a later resume without a playing pause leaves content paused.
        wasPlayingBeforePause = false
    }

    // -- Player management -----------------------------------------------------

    override fun onStart(owner: LifecycleOwner) {
        // Repeated starts keep the existing player.
        if (player != null) return
        val builder = ExoPlayer.Builder(context)
        // Seek back increment.
        val seekBackMs = SEEK_INCREMENT.inWholeMilliseconds
        Assertions.checkArgument(seekBackMs > 0L)
        builder.setSeekBackIncrementMs(seekBackMs)
        // Seek forward increment.
        val seekForwardMs = SEEK_INCREMENT.inWholeMilliseconds
        Assertions.checkArgument(seekForwardMs > 0L)
        builder.setSeekForwardIncrementMs(seekForwardMs)
        // Audio attributes (a movie), with audio focus handling enabled.
        val audioAttributes = AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build()
        builder.setAudioAttributes(audioAttributes, true)
        val newPlayer = builder.build()
        player = newPlayer
        playerView.setPlayer(newPlayer)
        // Restores the values saved in savePlayerState, or the field defaults on the first start.
        newPlayer.playWhenReady = playWhenReady
        newPlayer.volume = volume
        newPlayer.repeatMode = repeatMode
        onPlayerChanged(newPlayer)
        val mediaItem = lastMediaItem
        // Without a saved media item, the player starts empty and no seek position is applied.
        if (mediaItem != null) {
            val position = lastPosition
            val mediaItems = ImmutableList.of(mediaItem)
            newPlayer.setMediaItems(mediaItems, 0, position)
            newPlayer.prepare()
        }
        // Wire the content player onto the ad manager.
        adManager.setPlayer(newPlayer)
        val surface = playerView.videoSurfaceView
        // Paired with surface.onPause() in savePlayerState.
        if (surface is GLSurfaceView) surface.onResume()
    }

    override fun onStop(owner: LifecycleOwner) {
        // The player is released on every stop and rebuilt on the next onStart.
        savePlayerState()
    }

    // -- Constants -------------------------------------------------------------

    companion object {
        /** The seek back and seek forward increment: 15 seconds. */
        private val SEEK_INCREMENT = 15.seconds
    }
}

// Missing from the tree; inferred from its one use (an ad error, told to the user briefly).
internal fun showPlaybackNotification(context: Context, text: String) =
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
