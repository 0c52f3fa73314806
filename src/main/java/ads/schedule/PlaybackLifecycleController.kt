package ads.schedule

import Kc.M_2
import a2.c_2
import a2.v_2
import android.content.Context
import android.opengl.GLSurfaceView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.ads.interactivemedia.v3.impl.ImaSdkSettingsImpl
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType
import com.google.ads.interactivemedia.v3.impl.n_2
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView
import app.collections.b_2
import app.dispatch6.MultiRoleHolder
import j2.j_2
import j2.t_2
import player.PlayerConfig
import tracking.Tracker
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
    private val onPlayerChanged: (t_2?) -> Unit,
) : DefaultLifecycleObserver {

    /**
     * Null from savePlayerState until the next onStart. onStart returns early while it is set, so
     * only one player exists at a time.
     */
    private var player: t_2? = null
    /**
     * These fields are captured in savePlayerState and re-applied in onStart. Before the first
     * save they give no media item, position 0, not playing, volume 1 and repeat mode 0.
     */
    private var lastMediaItem: v_2? = null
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

        // Paired with the d(this) call in release.
        lifecycleOwner.lifecycle.a(this)
    }

    // -- Replay ----------------------------------------------------------------

    /**
     * Restarts content from the beginning, re-applying the ad schedule
     * through [ImaAdController.setSchedule] with `force = true`.
     */
    private fun replay() {
        // Replay does nothing when there is no player or it has no current media item.
        val currentPlayer = player ?: return
        val mediaItem = currentPlayer.c() ?: return
        // The player is detached while it is reset and reattached at the end, after the schedule
        // is re-applied.
        adManager.setPlayer(null)
        currentPlayer.j()
        currentPlayer.q(mediaItem)
        currentPlayer.S()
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
        if (!adManager.inAdBreak) currentPlayer.k()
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
        lifecycleOwner.lifecycle.d(this)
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
        lastMediaItem = currentPlayer.c()
        lastPosition = currentPlayer.y()
        playWhenReady = currentPlayer.J()
        currentPlayer.n0()
        volume = currentPlayer.c0
        currentPlayer.n0()
        repeatMode = currentPlayer.G
        val surface = playerView.surfaceView
        // Paired with surface.onResume() in onStart.
        if (surface is GLSurfaceView) surface.onPause()
        // Every holder drops the player before it is released.
        playerView.setPlayer(null)
        onPlayerChanged(null)
        adManager.setPlayer(null)
        currentPlayer.T()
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
        wasPlayingBeforePause = player?.J() == true

        if (adManager.isAdPlaying) {
            // With no ads manager, nothing is paused here.
            adManager.adsManager?.g(MsgType.pause)
        }

        if (!adManager.isAdPlaying) {
            // Content player only pauses when no ad is playing.
            player?.j()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        adManager.onResume()
        // Content restarts only if it was playing at onPause and no ad break is active after
        // adManager.onResume().
        if (!adManager.inAdBreak && wasPlayingBeforePause) {
            val currentPlayer = player
            // 4: playback has ended.
            if (currentPlayer == null || currentPlayer.K() != 4) {
                player?.k()
            }
        }
        // Cleared so a later resume without a playing pause leaves content paused.
        wasPlayingBeforePause = false
    }

    // -- Player management -----------------------------------------------------

    override fun onStart(owner: LifecycleOwner) {
        // Repeated starts keep the existing player.
        if (player != null) return
        val builder = j_2(context)
        // Seek back increment.
        val seekBackMs = SEEK_INCREMENT.inWholeMilliseconds
        b_2.c(seekBackMs > 0L)
        b_2.k(!builder.x)
        builder.q = seekBackMs
        // Seek forward increment.
        val seekForwardMs = SEEK_INCREMENT.inWholeMilliseconds
        b_2.c(seekForwardMs > 0L)
        b_2.k(!builder.x)
        builder.r = seekForwardMs
        // Audio attributes, with audio focus handling enabled.
        val audioAttributes = c_2(3)
        b_2.k(!builder.x)
        builder.k = audioAttributes
        builder.l = true
        val newPlayer = builder.a()
        player = newPlayer
        playerView.setPlayer(newPlayer)
        // Restores the values saved in savePlayerState, or the field defaults on the first start.
        newPlayer.a0(playWhenReady)
        newPlayer.g0(volume)
        newPlayer.b0(repeatMode)
        onPlayerChanged(newPlayer)
        val mediaItem = lastMediaItem
        // Without a saved media item, the player starts empty and no seek position is applied.
        if (mediaItem != null) {
            val position = lastPosition
            val mediaItems = M_2.w(mediaItem)
            newPlayer.n0()
            val mediaSources = newPlayer.u(mediaItems)
            newPlayer.n0()
            newPlayer.Y(mediaSources, false, position, 0)
            newPlayer.S()
        }
        // Wire the content player onto the ad manager.
        adManager.setPlayer(newPlayer)
        val surface = playerView.surfaceView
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
