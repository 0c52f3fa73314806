package ads.schedule;

import a2.J_2;

import androidx.media3.ui.DefaultTimeBar;

import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView;

import n3.G_2;

public final class ScrubListener implements G_2 {
    public final FelisPlayerView view;

    public ScrubListener(FelisPlayerView felisPlayerView) {
        this.view = felisPlayerView;
    }

    @Override
    public final void a(DefaultTimeBar defaultTimeBar, long position) {
        J_2 player = this.view.getPlayer();
        // isScrubbing is stored before j() is called, so it reflects the player's state at scrub
        // start. It is false when there is no player.
        this.view.isScrubbing = player != null && ((j2.t_2) player).J();
        J_2 exoPlayer = this.view.getPlayer();
        if (exoPlayer != null) {
            ((a2.e_2) exoPlayer).j();
        }
    }

    @Override
    public final void b(DefaultTimeBar defaultTimeBar, long position) {
    }

    @Override
    public final void c(DefaultTimeBar defaultTimeBar, long position, boolean canceled) {
        FelisPlayerView felisPlayerView = this.view;
        // Resumes only if isScrubbing was set at scrub start. A registered onResumeAfterScrubbing
        // replaces the default k() call.
        if (felisPlayerView.isScrubbing) {
            Nr.a_2 onResumeAfterScrubbing = felisPlayerView.getOnResumeAfterScrubbing();
            if (onResumeAfterScrubbing != null) {
                onResumeAfterScrubbing.invoke();
            } else {
                J_2 exoPlayer = this.view.getPlayer();
                if (exoPlayer != null) {
                    ((a2.e_2) exoPlayer).k();
                }
            }
        }
        // Runs on every scrub stop, including cancelled ones.
        this.view.j();
    }
}
