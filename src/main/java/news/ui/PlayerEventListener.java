/*
 * Player listener for a NewsVideoView that acts only on playback state changes; every other
 * callback is an empty override. When playback ends, it brings the page's poster back in front of
 * the video through the controller that initPlayer stored on the view. It then marks the view as
 * ended and stops, releases and clears its player. initPlayer builds a player only while the
 * view's player is null, so clearing it here lets a later initPlayer call create a fresh one.
 */
package news.ui;

import android.view.TextureView;
import android.view.View;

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
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import com.ixtenix.promo.news.ui.NewsVideoView;

import java.util.List;

public final class PlayerEventListener implements Player.Listener {
    public final NewsVideoView video;

    public PlayerEventListener(NewsVideoView video) {
        this.video = video;
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onAudioSessionIdChanged(int sessionId) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onCues(CueGroup cues) {
    }

    @Override
    public final void onCues(List cueList) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
    }

    @Override
    public final void onIsLoadingChanged(boolean loading) {
    }

    @Override
    public final void onIsPlayingChanged(boolean playing) {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        NewsVideoView view = video;
        // Any state other than ENDED, including READY with a nonzero completion rate, changes
        // nothing.
        if (state == Player.STATE_READY && view.getPlayerCompleteRate() == 0f) {
            // ready at the very start; nothing to update
        } else if (state == Player.STATE_ENDED) {
            NewsVideoController controller = view.controller;
            view.getPlayerCompleteRate();
            // Visibility is swapped only when the video renders to a TextureView, while the player
            // is released either way.
            if (controller.videoView.getVideoSurfaceView() instanceof TextureView) {
                controller.posterImage.setVisibility(View.VISIBLE);
                // Unlike pausePlayback(true), this path shows the action button only when the item
                // has a blur image.
                if (controller.item.blur != null) {
                    controller.blurImage.setVisibility(View.VISIBLE);
                    controller.actionButton.setVisibility(View.VISIBLE);
                }
                controller.videoView.setVisibility(View.INVISIBLE);
            }
            // ended is set before the null check, so it becomes true even if the player was
            // already cleared.
            view.ended = true;
            ExoPlayer player = view.player;
            // A repeated ENDED event finds the field null and does not touch the released player.
            if (player != null) {
                player.stop();
                view.player.release();
                view.player = null;
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
    }

    @Override
    public final void onTracksChanged(Tracks trackGroups) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }
}
