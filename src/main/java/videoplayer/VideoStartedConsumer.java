/*
 * Consumer that reports a video start to the accepted player listener, passing the stored duration
 * and volume. It also hands the listener a DeferredActionRunnable of action 0 over the player
 * config. When the listener runs that runnable, case 0 passes the viewable-impression beacon event
 * to the config and applies a ListenerAction to the config's event listener, if one is present.
 */
package videoplayer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.VideoAdViewFactory;

public final class VideoStartedConsumer implements Consumer {

    public final com.smaato.sdk.video.vast.vastplayer.a_2 playerConfig;

    public final float duration;

    public final float volume;

    public VideoStartedConsumer(com.smaato.sdk.video.vast.vastplayer.a_2 playerConfig, float duration, float volume) {
        this.playerConfig = playerConfig;
        this.duration = duration;
        this.volume = volume;
    }

    @Override
    public final void accept(Object listener) {
        VideoAdViewFactory.VideoPlayerListener videoPlayerListener = (VideoAdViewFactory.VideoPlayerListener) listener;
        com.smaato.sdk.video.vast.vastplayer.a_2 config = this.playerConfig;
        DeferredActionRunnable impressionAction = new DeferredActionRunnable(config, 0);
        videoPlayerListener.onVideoStarted(this.duration, this.volume, impressionAction);
    }
}
