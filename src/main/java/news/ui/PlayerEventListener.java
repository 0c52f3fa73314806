package news.ui;

import android.view.TextureView;

import androidx.media3.common.I_2;
import androidx.media3.common.L_2;
import androidx.media3.common.N_2;
import androidx.media3.common.S_2;
import androidx.media3.common.T_2;
import androidx.media3.common.U_2;
import androidx.media3.common.V_2;
import androidx.media3.common.W_2;
import androidx.media3.common.X_2;
import androidx.media3.common.Y_2;
import androidx.media3.common.h0_2;
import androidx.media3.common.n0_2;
import androidx.media3.common.n_2;
import androidx.media3.common.p0_2;
import androidx.media3.common.y0_2;
import androidx.media3.exoplayer.ExoPlayer;

import com.ixtenix.promo.news.ui.NewsVideoView;

import java.util.List;

/**
 * Only playback state changes are handled. Every other player callback is empty.
 */
public final class PlayerEventListener implements W_2 {
    public final NewsVideoView video;

    public PlayerEventListener(NewsVideoView video) {
        this.video = video;
    }

    @Override
    public final void onAudioAttributesChanged(androidx.media3.common.f_2 audioAttributes) {
    }

    @Override
    public final void onAudioSessionIdChanged(int sessionId) {
    }

    @Override
    public final void onAvailableCommandsChanged(U_2 commands) {
    }

    @Override
    public final void onCues(i2.c_2 cues) {
    }

    @Override
    public final void onCues(List cueList) {
    }

    @Override
    public final void onDeviceInfoChanged(n_2 deviceInfo) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onEvents(Y_2 player, V_2 events) {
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
    public final void onMediaItemTransition(I_2 mediaItem, int reason) {
    }

    @Override
    public final void onMediaMetadataChanged(L_2 mediaMetadata) {
    }

    @Override
    public final void onMetadata(N_2 metadata) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(T_2 parameters) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        NewsVideoView view = video;
        // State 3 is ready and 4 is ended. Ready with a completion rate of 0, like every other
        // state except ended, changes nothing.
        if (state == 3 && view.getPlayerCompleteRate() == 0f) {
            // ready at the very start; nothing to update
        } else if (state == 4) {
            NewsVideoController controller = view.controller;
            view.getPlayerCompleteRate();
            // Only TextureView surfaces swap back to the poster. Other surfaces keep the video
            // view visible.
            if (controller.videoView.getVideoSurfaceView() instanceof TextureView) {
                controller.posterImage.setVisibility(0);
                // The blur image and action button reappear only when the item has a blur image.
                // pausePlayback shows the button either way.
                if (controller.item.blur != null) {
                    controller.blurImage.setVisibility(0);
                    controller.actionButton.setVisibility(0);
                }
                controller.videoView.setVisibility(4);
            }
            // Marked ended before the player is torn down.
            view.ended = true;
            ExoPlayer player = view.player;
            if (player != null) {
                // Stopped, then released, then nulled. The null makes initPlayer build a fresh
                // player the next time it runs.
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
    public final void onPlayerError(S_2 error) {
    }

    @Override
    public final void onPlayerErrorChanged(S_2 error) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onPlaylistMetadataChanged(L_2 mediaMetadata) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
    }

    @Override
    public final void onPositionDiscontinuity(X_2 oldPosition, X_2 newPosition, int reason) {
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
    public final void onTimelineChanged(h0_2 timeline, int reason) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(n0_2 trackSelectionParameters) {
    }

    @Override
    public final void onTracksChanged(p0_2 trackGroups) {
    }

    @Override
    public final void onVideoSizeChanged(y0_2 videoSize) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }
}
