/*
 * Runnable that calls one of four static VideoPlayerView methods on the stored player view.
 * Actions 0, 1 and 2 select e, g and m, and every other value, including negatives, selects j.
 * Only the view is passed, with no extra arguments.
 */
package videoplayer;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class VideoPlayerStateTask implements Runnable {

    public final int action;

    public final VideoPlayerView videoPlayerView;

    public VideoPlayerStateTask(VideoPlayerView videoPlayerView, int action) {
        this.action = action;
        this.videoPlayerView = videoPlayerView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                VideoPlayerView.e(this.videoPlayerView);
                return;
            case 1:
                VideoPlayerView.g(this.videoPlayerView);
                return;
            case 2:
                VideoPlayerView.m(this.videoPlayerView);
                return;
            default:
                VideoPlayerView.j(this.videoPlayerView);
                return;
        }
    }
}
