/*
 * Skip-button visibility policy that does nothing on progress changes and, when the video
 * completes, hides the player view's mute button and progress bar.
 */
package videoplayer;

import com.smaato.sdk.video.vast.vastplayer.SkipButtonVisibilityManager;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class SkipButtonManager extends SkipButtonVisibilityManager {

    @Override
    public final void onProgressChange(long elapsedMillis, VideoPlayerView videoPlayerView) {
    }

    @Override
    public final void onVideoComplete(VideoPlayerView videoPlayerView) {
        videoPlayerView.hideMuteButton();
        videoPlayerView.hideProgressBar();
    }
}
