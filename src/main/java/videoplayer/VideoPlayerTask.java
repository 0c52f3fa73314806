/*
 * Runnable that passes a player view and an int value to a static VideoPlayerView method chosen by
 * action. Action 0 selects b and any other value selects f.
 */
package videoplayer;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class VideoPlayerTask implements Runnable {

    public final int action;

    public final VideoPlayerView videoPlayerView;

    public final int value;

    public VideoPlayerTask(VideoPlayerView videoPlayerView, int value, int action) {
        this.action = action;
        this.videoPlayerView = videoPlayerView;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                VideoPlayerView.b(this.videoPlayerView, this.value);
                return;
            default:
                VideoPlayerView.f(this.videoPlayerView, this.value);
                return;
        }
    }
}
