package ads.schedule;

import androidx.media3.common.Player;
import androidx.media3.ui.TimeBar;

import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView;

public final class ScrubListener implements TimeBar.OnScrubListener {
    public final FelisPlayerView view;

    public ScrubListener(FelisPlayerView felisPlayerView) {
        this.view = felisPlayerView;
    }

    @Override
    public final void onScrubStart(TimeBar timeBar, long position) {
        Player player = this.view.getPlayer();
        // isScrubbing is stored before pause() is called, so it reflects the player's state at scrub
        // start. It is false when there is no player.
        this.view.setScrubbing(player != null && player.getPlayWhenReady());
        Player exoPlayer = this.view.getPlayer();
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public final void onScrubMove(TimeBar timeBar, long position) {
    }

    @Override
    public final void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        FelisPlayerView felisPlayerView = this.view;
        // Resumes only if isScrubbing was set at scrub start. A registered onResumeAfterScrubbing
        // replaces the default play() call.
        if (felisPlayerView.isScrubbing()) {
            kotlin.jvm.functions.Function0<kotlin.Unit> onResumeAfterScrubbing = felisPlayerView.getOnResumeAfterScrubbing();
            if (onResumeAfterScrubbing != null) {
                onResumeAfterScrubbing.invoke();
            } else {
                Player exoPlayer = this.view.getPlayer();
                if (exoPlayer != null) {
                    exoPlayer.play();
                }
            }
        }
        // Runs on every scrub stop, including cancelled ones.
        this.view.showController();
    }
}
