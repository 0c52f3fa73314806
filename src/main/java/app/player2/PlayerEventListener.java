/*
 * Forwards player and click events to a VideoPlayerView, updating its controller, shutter,
 * artwork, subtitles, aspect ratio and track display. Most player callbacks here do nothing; the
 * ones that act read the view's fields directly and call its update methods. Play-when-ready and
 * playback-state changes refresh buffering, then either hide the controller during ads, when the
 * view asks for that, or let the view decide whether to show it. Track changes keep the current
 * period's uid across calls, so an update with no tracks for the same period is skipped.
 */
package app.player2;

import app.billing.purchase.TaskRunner;

import ads.callbacks.AdCallbackHandler;

import api.PreloadTask;

import text.CueSet;

import android.os.Build;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.ui.SubtitleView;

import java.util.List;

public final class PlayerEventListener implements Player.Listener, View.OnClickListener, ControlsVisibilityListener, FullscreenListener {
    private final VideoPlayerView controller;
    /**
     * A reusable period object that Timeline.getPeriod fills, so a track change does not allocate
     * a new one.
     */
    private final Timeline.Period period;
    /**
     * Uid of the period whose tracks the view last showed. It is null after an empty timeline, or
     * once that period is gone or belongs to another item.
     */
    private Object periodUid;

    public PlayerEventListener(VideoPlayerView controller) {
        this.controller = controller;
        this.period = new Timeline.Period();
    }

    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    public void onAvailableCommandsChanged(Player.Commands commands) {
    }

    /**
     * Any click on the view goes straight to the view's own click handling.
     */
    public void onClick(View view) {
        this.controller.handleClick();
    }

    public void onCues(List cues) {
    }

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    public void onEvents(Player player, Player.Events events) {
    }

    public void onIsLoadingChanged(boolean isLoading) {
    }

    public void onIsPlayingChanged(boolean isPlaying) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    public void onMetadata(Metadata metadata) {
    }

    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        this.controller.updateBuffering();
        // During an ad with hideControllerDuringAds set, the controller is hidden if present.
        // Otherwise the view decides through maybeShowController(false).
        if (this.controller.isPlayingAd() && this.controller.hideControllerDuringAds) {
            ControllerView controllerView = this.controller.controllerView;
            if (controllerView != null) {
                controllerView.hide();
            }
        } else {
            this.controller.maybeShowController(false);
        }

    }

    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    public void onPlaybackStateChanged(int playbackState) {
        this.controller.updateBuffering();
        // A state change, unlike a play-when-ready change, can also change the error shown, so the
        // error message is refreshed as well.
        this.controller.updateErrorMessage();
        if (this.controller.isPlayingAd() && this.controller.hideControllerDuringAds) {
            ControllerView controllerView = this.controller.controllerView;
            if (controllerView != null) {
                controllerView.hide();
            }
        } else {
            this.controller.maybeShowController(false);
        }

    }

    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    public void onPlayerError(PlaybackException error) {
    }

    public void onPlayerErrorChanged(PlaybackException error) {
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    public void onPositionDiscontinuity(int reason) {
    }

    /**
     * This only hides the controller during ads; a discontinuity outside an ad leaves the
     * controller as it is.
     */
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (this.controller.isPlayingAd() && this.controller.hideControllerDuringAds) {
            ControllerView controllerView = this.controller.controllerView;
            if (controllerView != null) {
                controllerView.hide();
            }
        }

    }

    /**
     * Nothing happens if there is no shutter view. Otherwise the shutter is hidden once the first
     * frame is drawn. Then the image view is hidden if an image track exists, and the artwork is
     * hidden if not.
     */
    public void onRenderedFirstFrame() {
        var view = this.controller;
        View shutter = view.shutterView;
        if (shutter != null) {
            // Invisible, not gone, so the shutter keeps its layout space.
            shutter.setVisibility(View.INVISIBLE);
            if (view.hasImageTrack()) {
                ImageView imageView = view.imageView;
                if (imageView != null) {
                    imageView.setVisibility(View.INVISIBLE);
                }
            } else {
                view.hideArtwork();
            }

        }
    }

    public void onRepeatModeChanged(int repeatMode) {
    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    public void onSurfaceSizeChanged(int width, int height) {
        // This acts only on API level 34 with a real SurfaceView and surface syncing enabled. It
        // posts a TaskRunner to the view's handler, built from the sync handler, the surface and a
        // PreloadTask for the view.
        if (Build.VERSION.SDK_INT == 34) {
            var view = this.controller;
            if (view.surfaceView instanceof SurfaceView && view.surfaceSyncEnabled) {
                AdCallbackHandler syncHandler = view.surfaceSyncHandler;
                // getClass() makes a null sync handler throw NullPointerException here, before
                // anything is posted.
                syncHandler.getClass();
                Handler handler = view.handler;
                View surface = view.surfaceView;
                PreloadTask task = new PreloadTask(view, 10);
                handler.post(new TaskRunner(syncHandler, 24, (SurfaceView) surface, task));
            }
        }
    }

    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    public void onTracksChanged(Tracks tracks) {
        Player player = this.controller.player;
        // getClass() makes a missing player throw at once, so this callback requires a player to
        // be set.
        player.getClass();
        Timeline timeline;
        // Without command 17 available, the timeline is treated as empty, which clears the stored
        // uid.
        if (player.isCommandAvailable(17)) {
            timeline = player.getCurrentTimeline();
        } else {
            timeline = Timeline.EMPTY;
        }

        if (timeline.isEmpty()) {
            this.periodUid = null;
        } else if (player.isCommandAvailable(30) && !player.getCurrentTracks().getGroups().isEmpty()) {
            // Passing true makes getPeriod fill in the uid, which is stored for later comparisons.
            this.periodUid = timeline.getPeriod(player.getCurrentPeriodIndex(), this.period, true).uid;
        } else {
            // With no tracks to read, the stored uid is kept only while its period still exists
            // and belongs to the current media item. For example, a stored period at index 2 with
            // windowIndex 1 and a current item index of 1 returns early without updating the view.
            // With a current index of 0, the uid is cleared and the view is refreshed.
            var lastUid = this.periodUid;
            int periodIndex;
            if (lastUid != null) {
                periodIndex = timeline.getIndexOfPeriod(lastUid);
                Timeline.Period lastPeriod = this.period;
                if (periodIndex != -1 && player.getCurrentMediaItemIndex() == timeline.getPeriod(periodIndex, lastPeriod).windowIndex) {
                    return;
                }

                // The stored period is gone or belongs to another item, so it is dropped before
                // the refresh below.
                this.periodUid = null;
            }
        }

        // Every path except the early return above reaches this refresh.
        this.controller.updateForTracks(false);
    }

    public void onVideoSizeChanged(VideoSize videoSize) {
        // Unknown sizes are ignored. The aspect ratio is recomputed only while a player is set and
        // its playback state is not 1.
        if (!videoSize.equals(VideoSize.UNKNOWN)) {
            var view = this.controller;
            Player player = view.player;
            if (player != null && player.getPlaybackState() != 1) {
                view.updateAspectRatio();
            }

        }
    }

    public void onVolumeChanged(float volume) {
    }

    public void onCues(CueSet cueSet) {
        // Passes the cue set's cues to the subtitle view, if one is set.
        SubtitleView subtitleView = this.controller.subtitleView;
        if (subtitleView != null) {
            subtitleView.setCues(cueSet.cues);
        }

    }
}
