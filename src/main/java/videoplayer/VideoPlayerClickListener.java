/*
 * Click listener that forwards its player view and the clicked view to one of two static
 * VideoPlayerView methods. Action 0 selects t, and every other value selects d.
 */
package videoplayer;

import android.view.View;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class VideoPlayerClickListener implements View.OnClickListener {

    public final int action;

    public final VideoPlayerView videoPlayerView;

    public VideoPlayerClickListener(VideoPlayerView videoPlayerView, int action) {
        this.action = action;
        this.videoPlayerView = videoPlayerView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VideoPlayerView.t(this.videoPlayerView, view);
                return;
            default:
                VideoPlayerView.d(this.videoPlayerView, view);
                return;
        }
    }
}
