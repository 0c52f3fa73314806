/*
 * Polls a VideoAdPlayer2 every 16 ms while its running flag is set. It turns the played percentage
 * into start, first quartile, midpoint, third quartile and completion callbacks and tracking
 * events, and passes each tick's position to the player's progress reporting. The player owns this
 * task and toggles running in pause and resume, and tick stops rescheduling itself once running is
 * false. quartileStep advances by at most one per tick, so the five milestones can only be reached
 * in order.
 */
package ads.video;

import listeners.AdEventListener;

import tracking.TrackingEvent;

import app.web.MainThreadExecutor;

import util.StringFormats;

import app.audio.AdErrorMapper;

import app.imageloader.TickCallback;

import io.bidmachine.b0_2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import controller.VideoAdController;

public final class QuartileTask implements TickCallback {
    /**
     * Player being watched: each tick reads its state, duration, finished flag and container from
     * here.
     */
    public final VideoAdPlayer2 session;
    /**
     * Checked at the top of tick; VideoAdPlayer2 clears it in pause and sets it again in resume.
     */
    public final AtomicBoolean running;
    /**
     * Index of the next milestone: 0 start, 1 first quartile, 2 midpoint, 3 third quartile, 4
     * complete; prepare resets it to 0.
     */
    public final AtomicInteger quartileStep;
    public final int intervalMs;

    public QuartileTask(VideoAdPlayer2 session) {
        this.session = session;
        this.running = new AtomicBoolean(false);
        this.quartileStep = new AtomicInteger(0);
        this.intervalMs = 16;
    }

    @Override
    public final void run() {
        StringFormats.post(this);
    }

    @Override
    public final void onError(Throwable error) {
        AdErrorMapper.report(error);
    }

    // Reports the next quartile once playback passes it, then reschedules itself.
    @Override
    public final void tick() {
        // Returning without posting again is what ends the polling loop after the flag is cleared.
        if (!this.running.get()) return;
        Long position = null;
        VideoAdPlayer2 session = this.session;
        boolean playing = false;
        // Player queries can throw from the engine; a failed query counts as not playing, and the
        // tick still reschedules.
        try {
            playing = session.isPlaying();
        } catch (Exception ignored) {
        }
        if (playing) {
            try {
                position = session.getPosition();
            } catch (Exception ignored) {
            }

            if (position != null) {
                long duration = session.duration;
                if (duration > 0) {
                    // For example, position 2500 of duration 10000 gives 25.0; duration stays -1
                    // until onViewReady reads it, so no milestone fires before then.
                    float percent = (position * 100f) / duration;
                    int step = this.quartileStep.get();

                    // Each threshold sits one point below its quarter mark: step 0 needs more than
                    // -1 (any position), step 1 more than 24, step 2 more than 49, step 3 more
                    // than 74, step 4 more than 99. At 25.0 with step 1, 25 > 24 fires the first
                    // quartile.
                    if (percent > (step * 25f) - 1f) {
                        AtomicBoolean finished = session.finished;

                        switch (step) {
                            // The start event carries the duration and the current volume, which
                            // falls back to 0 when reading it throws.
                            case 0:
                                if (!finished.get()) {
                                    b0_2 listenerAdapter = session.container;
                                    if (listenerAdapter != null) {
                                        VideoAdController controller = (VideoAdController) listenerAdapter.b;
                                        AdEventListener listener = VideoAdController.getListener(controller);
                                        if (listener != null) {
                                            float startDuration = session.duration;
                                            float volume = 0.0f;
                                            try {
                                                volume = session.getVolume();
                                            } catch (Exception ignored) {
                                            }
                                            listener.onStart(startDuration, volume);
                                        }
                                        // Tracking is dispatched even without a listener, as long
                                        // as a container exists.
                                        controller.dispatcher.dispatch(TrackingEvent.OnStart);
                                    }
                                }
                                break;
                            case 1:
                                if (!finished.get()) {
                                    b0_2 listenerAdapter = session.container;
                                    if (listenerAdapter != null) {
                                        VideoAdController controller = (VideoAdController) listenerAdapter.b;
                                        AdEventListener listener = VideoAdController.getListener(controller);
                                        if (listener != null) {
                                            listener.onFirstQuartile();
                                        }
                                        controller.dispatcher.dispatch(TrackingEvent.OnFirstQuartile);
                                    }
                                }
                                break;
                            case 2:
                                if (!finished.get()) {
                                    b0_2 listenerAdapter = session.container;
                                    if (listenerAdapter != null) {
                                        VideoAdController controller = (VideoAdController) listenerAdapter.b;
                                        AdEventListener listener = VideoAdController.getListener(controller);
                                        if (listener != null) {
                                            listener.onMidpoint();
                                        }
                                        controller.dispatcher.dispatch(TrackingEvent.OnMidpoint);
                                    }
                                }
                                break;
                            case 3:
                                if (!finished.get()) {
                                    b0_2 listenerAdapter = session.container;
                                    if (listenerAdapter != null) {
                                        VideoAdController controller = (VideoAdController) listenerAdapter.b;
                                        AdEventListener listener = VideoAdController.getListener(controller);
                                        if (listener != null) {
                                            listener.onThirdQuartile();
                                        }
                                        controller.dispatcher.dispatch(TrackingEvent.OnThirdQuartile);
                                    }
                                }
                                break;
                            case 4:
                                // complete guards itself with the finished flag, so onComplete and
                                // OnComplete fire at most once.
                                session.complete();
                                break;
                        }

                        // Advances even when finished or the container is null, so a missed
                        // milestone is never retried; step 5 has no case and needs more than 124
                        // percent.
                        this.quartileStep.incrementAndGet();
                    }
                }
            }
        }

        // Position is read again whether or not the player is playing; a failed read passes null,
        // which updateProgress ignores.
        try {
            position = session.getPosition();
        } catch (Exception exception2) {
            position = null;
        }
        session.updateProgress(position);
        MainThreadExecutor.postDelayed(this, this.intervalMs);
    }
}
