/*
 * Consumer that passes its stored Surface, together with the accepted object, to one of two static
 * VideoPlayerView methods. Action 0 selects i and any other value selects q. The accepted object
 * is cast to the player package's d_2 type, so any other type throws ClassCastException.
 */
package videoplayer;

import android.view.Surface;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class VideoPlayerSurfaceConsumer implements Consumer {

    public final int action;

    public final Surface surface;

    public VideoPlayerSurfaceConsumer(int action, Surface surface) {
        this.action = action;
        this.surface = surface;
    }

    @Override
    public final void accept(Object volumeChangedEventListener) {
        switch (this.action) {
            case 0:
                VideoPlayerView.i(this.surface, (com.smaato.sdk.video.vast.vastplayer.d_2) volumeChangedEventListener);
                return;
            default:
                VideoPlayerView.q(this.surface, (com.smaato.sdk.video.vast.vastplayer.d_2) volumeChangedEventListener);
                return;
        }
    }
}
