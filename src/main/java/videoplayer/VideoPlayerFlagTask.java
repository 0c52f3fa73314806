/*
 * Runnable that passes a player view and a boolean flag to a static VideoPlayerView method picked
 * by action. Action 0 selects o and any other value selects c, so a flag update can be posted to
 * run later on another thread or queue.
 */
package videoplayer;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class VideoPlayerFlagTask implements Runnable {

    public final int action;

    public final VideoPlayerView videoPlayerView;

    public final boolean flag;

    public VideoPlayerFlagTask(VideoPlayerView videoPlayerView, boolean flag, int action) {
        this.action = action;
        this.videoPlayerView = videoPlayerView;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                VideoPlayerView.o(this.videoPlayerView, this.flag);
                return;
            default:
                VideoPlayerView.c(this.videoPlayerView, this.flag);
                return;
        }
    }
}
