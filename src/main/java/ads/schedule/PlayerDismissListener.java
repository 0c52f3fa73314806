/*
 * Restores playback and the controller UI of a FelisPlayerView when a dialog is dismissed.
 */
package ads.schedule;

import androidx.media3.common.Player;

import android.content.DialogInterface;

import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final Player player;
    public final FelisPlayerView playerView;
    public final boolean shouldResume;

    public PlayerDismissListener(boolean shouldResume, FelisPlayerView felisPlayerView, Player player) {
        this.shouldResume = shouldResume;
        this.playerView = felisPlayerView;
        this.player = player;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Resumes only if resuming was requested, no ad is playing, and the view still holds the
        // same player it had when this listener was made; otherwise playback is left as it is.
        if (this.shouldResume && !this.playerView.isAdPlaying() && this.playerView.getPlayer() == this.player) {
            this.player.play();
        }
        // Whatever happened above, the controller is shown with the view's default timeout.
        this.playerView.setControllerShowTimeoutMs(this.playerView.getDefaultControllerShowTimeoutMs());
        this.playerView.showController();
    }
}
