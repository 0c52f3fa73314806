/*
 * Polls an ImaAdController every 250 ms through its handler, updating playback on each tick. It
 * stops rescheduling once the controller is stopped, has no current ad data, or is COMPLETED.
 */
package ads.schedule;

public final class ProgressTicker implements Runnable {
    public final ImaAdController host;

    public ProgressTicker(ImaAdController imaAdController) {
        this.host = imaAdController;
    }

    @Override
    public final void run() {
        this.host.updatePlayback();
        if (this.host.stopped || this.host.getCurrentAdData() == null || this.host.playbackState == PlaybackState.COMPLETED) {
            return;
        }
        this.host.handler.postDelayed(this, 250L);
    }
}
