/*
 * Extends the media3 PlayerView with a quality list, a title and description header, and an end
 * screen that swaps the transport buttons for a replay button. It registers itself and a
 * PlayerEventsListener on whatever player setPlayer receives, so playback-state and track changes
 * arrive here. onTracksChanged rebuilds the sorted quality list and reapplies the selected
 * quality. loadMedia builds and prepares a single MediaItem and needs a player set first. Nearly
 * every state change ends in updateLayout, which recomputes text sizes, padding and button
 * visibility from the flags, the playback state and the counts of sources and qualities.
 */
package com.ixtenix.felis.videogallery.jw.ui.playback

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import errors.PlayerErrorMessageProvider
import player.PlayerConfig
import player.PlayerSource
import ads.schedule.PlayerClickListener
import ads.schedule.PlayerEventsListener
import ads.schedule.QualityOption
import ads.schedule.ScrubListener

class FelisPlayerView(
    context: Context,
    attrs: AttributeSet? = null,
) : PlayerView(context, attrs), Player.Listener {
    /**
     * Read by updateLayout to choose text sizes, top padding, the title's line count and whether
     * the settings button shows.
     */
    private var isFullscreen = false
    private var isTitleVisible = true
    private val playerListener = PlayerEventsListener(this)

    /**
     * When false, STATE_ENDED no longer shows the replay layout; enterFullscreen clears it, and
     * nothing in this class sets it back.
     */
    private var endScreenEnabled = true

    private val textContainer by lazy { findViewById<View>(R.id.exo_text) }
    private val titleView by lazy { findViewById<TextView>(R.id.exo_title) }
    private val subtitleView by lazy { findViewById<TextView>(R.id.exo_description) }
    private val settingsButton by lazy { findViewById<View>(R.id.exo_button_settings) }
    private val rewindButton by lazy { findViewById<View>(R.id.exo_rew) }
    private val playPauseButton by lazy { findViewById<View>(R.id.exo_play_pause) }
    private val replayButton by lazy { findViewById<ImageButton>(R.id.exo_button_replay) }
    private val fastForwardButton by lazy { findViewById<View>(R.id.exo_ffwd) }
    private val timeBar by lazy { findViewById<DefaultTimeBar>(R.id.exo_progress) }
    /**
     * Captured when the view is built, before any change here, so onPlaybackStateChanged can
     * restore it after the end screen set the timeout to zero.
     */
    val defaultControllerShowTimeoutMs = controllerShowTimeoutMs

    /**
     * Read by onTracksChanged to pick the quality to reapply each time the player's tracks change.
     */
    var selectedTrack: QualityOption? = null
    /**
     * Rebuilt on each track change and emptied by setPlayer; its size decides whether the settings
     * button can show.
     */
    var tracks = emptyList<QualityOption>()
        private set
    var mediaItems = emptyList<PlayerSource>()
        private set
    /**
     * loadMedia compares this with source labels so that a reload keeps the same source.
     */
    var selectedMediaId: String? = null
    var isScrubbing = false

    var onReplay: (() -> Unit)? = null
    var onResumeAfterScrubbing: (() -> Unit)? = null

    var isAdPlaying = false
        set(value) {
            field = value
            updateAdControls()
        }

    /**
     * The three click listeners get distinct integer codes from this view, and the scrub listener
     * watches the time bar.
     */
    init {
        setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS)
        setErrorMessageProvider(PlayerErrorMessageProvider(context))
        replayButton.setOnClickListener(PlayerClickListener(this, 2))
        fastForwardButton.setOnClickListener(PlayerClickListener(this, 0))
        settingsButton.setOnClickListener(PlayerClickListener(this, 1))
        ScrubListener(this).also { timeBar.addListener(it) }
    }

    /**
     * The end screen counts only while it is enabled. A timeout of 0 stops the controller from
     * hiding on a timer, and any other state restores the captured default.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        val renderedEndScreen = endScreenEnabled && playbackState == Player.STATE_ENDED
        controllerShowTimeoutMs = if (renderedEndScreen) {
            0
        } else {
            defaultControllerShowTimeoutMs
        }

        updateLayout()

        if (renderedEndScreen) {
            hideController()
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Only supported, non-trick-play video tracks become options. The sort puts higher
        // resolutions first and, within one height, lower bitrates first: 1080p/5000, 720p/2500,
        // then 720p/3000.
        tracks
            .groups
            .filter { group -> group.type == C.TRACK_TYPE_VIDEO }
            .flatMap { group ->
                (0 until group.length)
                    .filter {
                        group.isTrackSupported(it) &&
                            (group.getTrackFormat(it).roleFlags and C.ROLE_FLAG_TRICK_PLAY) == 0
                    }
                    .map { trackIndex ->
                        val format = group.getTrackFormat(trackIndex)
                        // averageBitrate falls back to peakBitrate when it is not positive.
                        // Integer division then truncates: 2_499_999 bps gives 2499 kbps, and a
                        // height of 720 yields "720p (2499 kbps)". A height of 0 or less leaves
                        // just "2499 kbps".
                        val bitrate = format.averageBitrate.takeIf { it > 0 } ?: format.peakBitrate
                        val kbps = bitrate / 1_000
                        val description = if (format.height > 0) {
                            "${format.height}p (${kbps} kbps)"
                        } else {
                            "$kbps kbps"
                        }

                        QualityOption(
                            group.mediaTrackGroup,
                            trackIndex,
                            description,
                            format.height,
                            bitrate,
                        )
                    }
            }
            .sortedWith(compareByDescending<QualityOption> { it.height }.thenBy { it.bitrate })
            .also { this.tracks = it }

        // Reapplies the user's last quality choice to the new track list. It matches by
        // label, then height, then bitrate, and a zero height or bitrate never matches.
        selectedTrack?.let { selection ->
            this.tracks
                .find { track -> track.label == selection.label }
                ?: this.tracks.find { track -> track.height == selection.height && selection.height > 0 }
                ?: this.tracks.find { track -> track.bitrate == selection.bitrate && selection.bitrate > 0 }
        }?.let { preferredTrack ->
            val override = TrackSelectionOverride(
                preferredTrack.group,
                preferredTrack.trackIndex,
            )

            player?.let { currentPlayer ->
                if (currentPlayer.trackSelectionParameters.overrides[override.mediaTrackGroup] != override) {
                    currentPlayer.trackSelectionParameters =
                        currentPlayer.trackSelectionParameters.buildUpon().setOverrideForType(override).build()
                }
            }
        }

        // The layout runs again because the new track count changes whether the settings button
        // shows.
        updateLayout()
    }

    override fun setFullscreenButtonState(isFullscreen: Boolean) {
        super.setFullscreenButtonState(isFullscreen)
        // Stored after the base call so that updateLayout sees the new fullscreen state.
        this.isFullscreen = isFullscreen
        updateLayout()
    }

    override fun setPlayer(player: Player?) {
        // Both listeners come off the old player before the base view swaps it, so the old player
        // stops calling into this view.
        this.player?.let { currentPlayer ->
            currentPlayer.removeListener(playerListener)
            currentPlayer.removeListener(this)
        }
        super.setPlayer(player)
        player?.addListener(playerListener)
        player?.addListener(this)
        updateAdControls()
        // Cleared because the list described the old player's tracks.
        tracks = emptyList()
        updateLayout()
    }

    fun enterFullscreen(hideTitle: Boolean) {
        isFullscreen = true
        isTitleVisible = !hideTitle
        // Hiding the title also hides the settings button, because updateLayout requires
        // isTitleVisible.
        titleView.isGone = hideTitle
        endScreenEnabled = false
        updateLayout()
    }

    fun loadMedia(
        config: PlayerConfig,
        mediaId: String,
    ) {
        // Needs a player already attached, or requireNotNull throws. Sources are filtered of nulls
        // and kept as mediaItems; a source whose label equals selectedMediaId is used instead of
        // the media's initial source.
        val media = config.playerMedia
        val videoSources = media.sources.filterNotNull()
        val previousSource = videoSources.find { source -> source.label == selectedMediaId }

        mediaItems = videoSources

        // Clears extra ad markers left over from earlier media.
        setExtraAdGroupMarkers(null, null)

        updateAdControls()

        titleView.text = media.title
        subtitleView.text = media.description
        val player = requireNotNull(player)
        // Set before prepare so that playback starts as soon as the item is ready.
        player.playWhenReady = true

        val firstSource = previousSource ?: media.initialSource

        // Duration metadata is set only for finite durations; an infinite duration becomes null.
        val mediaItem = MediaItem.Builder()
            .setMediaId(mediaId)
            .setUri(firstSource.url)
            .setMimeType(firstSource.mimeType)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(media.title)
                    .setDescription(media.description)
                    .setDurationMs(media.duration?.takeIf { it.isFinite() }?.inWholeMilliseconds)
                    .build(),
            )
            .build()

        player.setMediaItem(mediaItem)
        player.prepare()
        hideController()
    }

    /**
     * This method only ever disables the time bar; once ads stop, the next updateLayout re-enables
     * it.
     */
    fun updateAdControls() {
        if (isAdPlaying) {
            timeBar.isEnabled = false
        }

        useController = !isAdPlaying
    }

    fun updateLayout() {
        // With no player, playbackState is null, so the view never counts as ended.
        val isEnded = endScreenEnabled && player?.playbackState == Player.STATE_ENDED

        // Text sizes and padding come from dimension resources chosen by the fullscreen flag and
        // are applied in pixels.
        titleView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(
                if (isFullscreen) {
                    2131165428
                } else {
                    2131165431
                },
            ),
        )

        subtitleView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(
                if (isFullscreen) {
                    2131165419
                } else {
                    2131165420
                },
            ),
        )

        titleView.maxLines = if (isFullscreen) {
            2
        } else {
            1
        }

        textContainer.updatePaddingRelative(
            top = resources.getDimensionPixelSize(
                if (isFullscreen) {
                    2131165429
                } else {
                    2131165432
                },
            ),
        )

        // Example: fullscreen, title visible, not ended, one source and two qualities shows the
        // button, while one source with one quality hides it.
        settingsButton.isVisible =
            isFullscreen && isTitleVisible && (!isEnded && (mediaItems.size > 1 || tracks.size > 1))

        rewindButton.isVisible = !isEnded
        fastForwardButton.isVisible = !isEnded
        playPauseButton.isVisible = !isEnded
        // On the end screen, the replay button replaces the transport buttons, and the time bar is
        // disabled and dimmed to 0.8 alpha.
        replayButton.isVisible = isEnded
        timeBar.isEnabled = !isEnded
        timeBar.alpha = if (isEnded) {
            0.8f
        } else {
            1f
        }
    }

    private companion object {
        const val DEFAULT_INDEX = 0
    }
}
